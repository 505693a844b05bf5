/*
 * View contract: receives row maps for a page, a follow change keyed by list position and
 * subjectId, and a finish signal.
 */
package com.example.iview.index.information;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IThemeView extends IBaseView {

	void refreshAdapter(List<Map<String, Object>> list, int page);

	void refreshFollow(int position, int subjectId, int is_follow);

	void onFinishFreshAndLoad();
}
