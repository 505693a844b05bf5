/*
 * View contract: receives row maps together with a data map, an integer follow flag, and a signal
 * that refresh and load have ended.
 */
package com.example.iview.index.information;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IColumnDetailView extends IBaseView {

	void refreshAdapter(List<Map<String, Object>> list, Map<String, Object> data);

	void refreshFollow(int is_follow);

	void onFinishFreshAndLoad();
}
