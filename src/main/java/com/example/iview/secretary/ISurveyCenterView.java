/*
 * View contract with one callback that receives a list of row maps.
 */
package com.example.iview.secretary;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface ISurveyCenterView extends IBaseView {

	void refreshAdapter(List<Map<String, Object>> list);
}
