package com.example.iview.report;

import com.example.iview.IBaseView;

/**
 * 标的报告代码页：refreshAdapter 给查到的股票名称（查不到为空串），getState 给能否制作研报的结果和代码。
 */
public interface IMarkReportCodeView extends IBaseView {

	void refreshAdapter(String name);

	void getState(boolean state, String securityCode);
}
