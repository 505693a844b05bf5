/*
 * View contract with a single callback that delivers a list of row maps.
 */
package com.example.iview.secretary;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface ITransactionView extends IBaseView {

	void refreshAdapter(List<Map<String, Object>> list);
}
