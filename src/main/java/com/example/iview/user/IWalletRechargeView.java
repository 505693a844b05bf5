/*
 * View contract: receives a data map with a list of row maps, and a separate map passed to
 * refreshPay.
 */
package com.example.iview.user;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IWalletRechargeView extends IBaseView {

	void refreshData(Map<String, Object> dataMap,
			List<Map<String, Object>> dataList);

	void refreshPay(Map<String, Object> wxsspotry);
}
