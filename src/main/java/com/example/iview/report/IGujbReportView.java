/*
 * View contract: receives one result map and a boolean outcome through paySuccess.
 */
package com.example.iview.report;

import com.example.iview.IBaseView;

import java.util.Map;

public interface IGujbReportView extends  IBaseView{
	void refreshAdapter(Map<String, Object> map);
	void paySuccess(boolean isSuccess);
}
