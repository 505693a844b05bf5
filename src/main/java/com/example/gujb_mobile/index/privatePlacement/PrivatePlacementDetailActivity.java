package com.example.gujb_mobile.index.privatePlacement;

import com.example.gujb_mobile.index.CompanyDetailListActivity;
import com.example.util.Utils;

import org.json.JSONObject;

/**
 * 定增详情：一家公司定向增发的认购对象（dongcaiAPI/dingZenDuiXiang）。extra：dingxzfId（股票代码）
 */
public class PrivatePlacementDetailActivity extends CompanyDetailListActivity {

	@Override
	protected String pageTitle() {
		return "定增详情";
	}

	/**
	 * 认购对象：data[INVESTOR_NAME 对象名称, AMOUNT 认购金额]
	 */
	@Override
	protected String url() {
		return "https://www.app.example/dongcaiAPI/dingZenDuiXiang.html";
	}

	@Override
	protected String codeExtra() {
		return "dingxzfId";
	}

	@Override
	protected String rowTitle(JSONObject obj) {
		return Utils.getString(obj.optString("INVESTOR_NAME"), "--");
	}

	@Override
	protected String rowText(JSONObject obj) {
		return "认购金额：" + Utils.getString(obj.optString("AMOUNT"), "--");
	}
}
