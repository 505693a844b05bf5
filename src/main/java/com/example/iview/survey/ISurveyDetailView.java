/*
 * View contract: one callback for a list of row maps, and another for a single map.
 */
package com.example.iview.survey;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface ISurveyDetailView extends IBaseView {

	void refreshAdapter(List<Map<String, Object>> listMap);
	void refreshData(Map<String, Object> map);
}
