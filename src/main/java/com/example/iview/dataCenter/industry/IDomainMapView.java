/*
 * Callback a presenter uses to hand a list of rows to its view so the view can refresh its
 * adapter.
 */
package com.example.iview.dataCenter.industry;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IDomainMapView extends IBaseView{

	public void refreshAdapter(List<Map<String,Object>> mData);

}
