/*
 * View contract: receives a data map with a list of row maps, and a refresh-complete signal.
 */
package com.example.iview.user;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IWalletIndexView extends IBaseView {

	void refreshData(Map<String, Object> dataMap,
			List<Map<String, Object>> dataList);

	void onRefreshComplete();
}
