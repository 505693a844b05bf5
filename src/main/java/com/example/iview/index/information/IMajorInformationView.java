/*
 * View contract: receives two lists of row maps with a page number, plus a signal that refresh and
 * load have ended.
 */
package com.example.iview.index.information;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IMajorInformationView extends IBaseView {
	void refreshAdapter(List<Map<String, Object>> list, List<Map<String, Object>> listMap, int pageNumber);

	void onFinishFreshAndLoad();
}
