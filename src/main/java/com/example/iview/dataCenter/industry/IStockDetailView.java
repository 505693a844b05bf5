/*
 * Callbacks for a detail view: one delivers a row list plus a summary map, the other signals that
 * refresh or load has finished.
 */
package com.example.iview.dataCenter.industry;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IStockDetailView extends IBaseView{
	
	public void refreshAdapter(List<Map<String, Object>> data, Map<String, Object> mData);

	public void onFinishFreshAndLoad();

}
