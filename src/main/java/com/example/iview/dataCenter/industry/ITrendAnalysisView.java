/*
 * Single callback that delivers three row lists together with an int type code for the adapter.
 */
package com.example.iview.dataCenter.industry;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface ITrendAnalysisView extends IBaseView{
	
	public void refreshAdapter(List<Map<String, Object>> data, List<Map<String, Object>> data2, List<Map<String, Object>> data3,
			int type);

}
