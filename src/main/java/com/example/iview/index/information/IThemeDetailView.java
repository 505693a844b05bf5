/*
 * View contract: receives row maps with a data map, a follow-state map, and a refresh-finished
 * signal.
 */
package com.example.iview.index.information;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IThemeDetailView extends IBaseView {
	void refreshAdapter(List<Map<String, Object>> list, Map<String, Object> data);
	void refreshFollow(Map<String, Object> map);
	void onFinishFreshAndLoad();
}
