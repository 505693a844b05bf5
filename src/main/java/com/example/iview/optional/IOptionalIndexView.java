/*
 * View contract: receives two row-map lists with a rate map, a rate map with an int type for
 * refreshGroupAdapter, a no-argument refreshPaixuAdapter call, a finish signal, and a login
 * callback carrying sec_uid.
 */
package com.example.iview.optional;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IOptionalIndexView extends IBaseView {
	
	void refreshAdapter(List<Map<String, Object>> zixuanList,List<Map<String, Object>> indexList,Map<String, Object> rateMap);
	void refreshGroupAdapter(Map<String, Object> rateMap,int type);
	void refreshPaixuAdapter();
	void onFinishFreshAndLoad();
	void onLoginSuccess(String sec_uid); 
}
