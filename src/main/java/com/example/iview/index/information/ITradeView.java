/*
 * View contract: receives a weekRank list and a paged list with page counts; its finish signal
 * carries an int state.
 */
package com.example.iview.index.information;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface ITradeView extends IBaseView {
	void refreshAdapter(List<Map<String, Object>> weekRank,
			List<Map<String, Object>> list, int pageNumber, int totalPage);
	void onFinishFreshAndLoad(int state);
}
