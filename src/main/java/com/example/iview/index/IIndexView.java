/*
 * Callbacks a presenter uses to push data to the index screen: map payloads for several sections,
 * a version message, login state, menu rows, a count with a map, and a signal that no more data is
 * available.
 */
package com.example.iview.index;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IIndexView extends IBaseView{

	public void refreshFSK(Map<String, Object> m);
	
	public void updateVersion(String wz);

	public void refreshData(Map<String, Object> m);

	public void refreshLoginState(boolean isLogin);

	public void initMenu(List<Map<String, Object>> mData);

	public void refreshSharePre(int num, Map<String, Object> m);

	public void refreshSanb(Map<String, Object> m);
	
	public void refreshNomore();

}
