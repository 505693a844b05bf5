/*
 * View contract with a single no-argument refreshSubmit callback for a presenter to invoke.
 */
package com.example.iview.secretary;

import com.example.iview.IBaseView;

public interface IRefuseReasonView extends IBaseView {

	void refreshSubmit();
}
