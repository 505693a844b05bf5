/*
 * View contract whose single callback supplies a list of row maps.
 */
package com.example.iview.survey;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface ISurveyCenterView extends IBaseView {

	void refreshAdapter(List<Map<String, Object>> list);
}
