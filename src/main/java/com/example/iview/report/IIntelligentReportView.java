package com.example.iview.report;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

/**
 * 企业估值页：refreshAdapter 给年份输入、结果表格的各行和参数；intentFlag 给能否制作研报的结果。
 */
public interface IIntelligentReportView extends IBaseView {

	void refreshAdapter(List<Map<String, Object>> yearList, List<List<Map<String, Object>>> reportData,
			Map<String, Object> valuesMap);

	void intentFlag(boolean flag, String code);
}
