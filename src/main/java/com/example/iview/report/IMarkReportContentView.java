package com.example.iview.report;

import com.example.iview.IBaseView;

import java.util.Map;

/**
 * 标的报告内容页：flag 为 true 时是保存后的结果（只有 CID），false 时是读取到的各段内容。
 */
public interface IMarkReportContentView extends IBaseView {

	void refreshAdapter(Map<String, Object> map, boolean flag);
}
