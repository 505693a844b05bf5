/*
 * View contract: receives row maps for a page, a string for the refreshAsNoData case, and a
 * refresh-finished signal.
 */
package com.example.iview.index.information;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IInformationCommonView extends IBaseView {
	void refreshAdapter(List<Map<String, Object>> list, int page);

	void refreshAsNoData(String str);

	void onFinishFreshAndLoad();
}
