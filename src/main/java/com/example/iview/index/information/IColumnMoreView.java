/*
 * View contract: receives a page of row maps with its page number and total page count, a
 * follow-state map, and a refresh-finished signal.
 */
package com.example.iview.index.information;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IColumnMoreView extends IBaseView {
	void refreshAdapter(List<Map<String, Object>> list, int pageNumber, int totalPage);

	void refreshFollow(Map<String, Object> map);

	void onFinishFreshAndLoad();
}
