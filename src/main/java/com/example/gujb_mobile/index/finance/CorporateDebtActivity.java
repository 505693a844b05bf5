package com.example.gujb_mobile.index.finance;

import com.example.gujb_mobile.index.CompanyDetailListActivity;
import com.example.util.Utils;

import org.json.JSONObject;

/**
 * 公司债务详情：一家公司的债务明细（qiZhai/xiangqing）。extra：code（股票代码）
 */
public class CorporateDebtActivity extends CompanyDetailListActivity {

	@Override
	protected String pageTitle() {
		return "公司债务";
	}

	/**
	 * 债务明细：data[CREDITOR 债权人, AMOUNT 金额, DEBT_DATE 日期]
	 */
	@Override
	protected String url() {
		return "https://www.merger-data.example/qiZhai/xiangqing.html";
	}

	@Override
	protected String codeExtra() {
		return "code";
	}

	@Override
	protected String rowTitle(JSONObject obj) {
		return Utils.getString(obj.optString("CREDITOR"), "--");
	}

	@Override
	protected String rowText(JSONObject obj) {
		return "金额：" + Utils.getString(obj.optString("AMOUNT"), "--") + "  "
				+ Utils.getString(obj.optString("DEBT_DATE"), "");
	}
}
