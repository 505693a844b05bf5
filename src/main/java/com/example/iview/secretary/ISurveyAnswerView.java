/*
 * View contract with a single no-argument sumbitAnswer callback for a presenter to invoke.
 */
package com.example.iview.secretary;

import com.example.iview.IBaseView;

public interface ISurveyAnswerView extends IBaseView {
	void sumbitAnswer();
}
