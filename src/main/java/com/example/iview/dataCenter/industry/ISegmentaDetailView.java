/*
 * Callbacks for a detail view: one receives a single map of data for the adapter, the other
 * receives an int for the follow state.
 */
package com.example.iview.dataCenter.industry;

import com.example.iview.IBaseView;

import java.util.Map;

public interface ISegmentaDetailView extends IBaseView{
	
	public void refreshAdapter(Map<String, Object> mData);

	public void refreshFollow(int i);

}
