/*
 * View contract whose only callback hands the view a single data map.
 */
package com.example.iview.secretary;

import com.example.iview.IBaseView;

import java.util.Map;

public interface ITransactionChapter7View extends IBaseView {

	void refreshAdapter(Map<String, Object> data);
	
}
