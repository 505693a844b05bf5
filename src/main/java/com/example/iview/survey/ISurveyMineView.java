/*
 * View contract: receives a list of row maps and the position passed to refreshDetele.
 */
package com.example.iview.survey;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface ISurveyMineView extends IBaseView {

	void refreshAdapter(List<Map<String, Object>> list);
	void refreshDetele(int position);
}
