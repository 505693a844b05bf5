/*
 * View contract: receives row maps with their page number, and a refresh-finished signal.
 */
package com.example.iview.index.information;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface INewsLetterView extends IBaseView {

	void refreshAdapter(List<Map<String, Object>> list, int pageNumber);

	void onFinishFreshAndLoad();
}
