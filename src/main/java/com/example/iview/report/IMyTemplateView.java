/*
 * View contract: receives a list of row maps and the list position for deleteAdapter.
 */
package com.example.iview.report;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IMyTemplateView  extends IBaseView{
	void refreshAdapter(List<Map<String, Object>> list);
	void deleteAdapter( int position);
}
