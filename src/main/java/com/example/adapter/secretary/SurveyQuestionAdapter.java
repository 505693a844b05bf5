/*
 * Shows one submitted question per row: the asker's name wrapped in a fixed prefix and suffix, the
 * update time and the question text, all read from a Map.
 */
package com.example.adapter.secretary;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class SurveyQuestionAdapter extends MyBaseAdapter<Map<String, Object>> {

	public SurveyQuestionAdapter(Context mContext) {
		super(mContext, R.layout.item_secretary_question);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item,
			Context mContext, int position) {
		TextView tv_username = (TextView) holder
				.getView(R.id.item_tv_question_user);
		TextView tv_questiontime = (TextView) holder
				.getView(R.id.item_tv_question_time);
		TextView tv_questioncontent = (TextView) holder
				.getView(R.id.item_tv_question_content);
		// A missing USER_NAME, UPDATETIME or QUESTION makes toString throw NullPointerException.
		tv_username.setText("用户 "+item.get("USER_NAME").toString() + " 提问");
		tv_questiontime.setText(item.get("UPDATETIME").toString());
		tv_questioncontent.setText(item.get("QUESTION").toString());

	}

}
