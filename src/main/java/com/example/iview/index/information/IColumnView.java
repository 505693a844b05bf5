/*
 * View contract: receives row maps for a given page, a follow-state map, and a signal that refresh
 * or load has finished.
 */
package com.example.iview.index.information;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IColumnView extends IBaseView {

	void refreshAdapter(List<Map<String, Object>> list, int page);

	void refreshFollow(Map<String, Object> map);

	void onFinishFreshAndLoad();
}
