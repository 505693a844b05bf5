/*
 * View contract with a single callback that receives a map of string fields.
 */
package com.example.iview.secretary;

import com.example.iview.IBaseView;

import java.util.Map;

public interface IBespeakInfoView extends IBaseView {

	void getData(Map<String, String> map);

}
