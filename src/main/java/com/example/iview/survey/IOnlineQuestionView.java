/*
 * View contract: one callback that takes a list of row maps together with an isMe flag.
 */
package com.example.iview.survey;

import com.example.iview.IBaseView;

import java.util.List;
import java.util.Map;

public interface IOnlineQuestionView extends IBaseView{

	void refreshAdapter(List<Map<String, Object>> list,boolean isMe);
}
