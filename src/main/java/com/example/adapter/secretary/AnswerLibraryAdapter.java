/*
 * Fills each row of an answer list from a Map: avatar, user name, question, answerer and answer,
 * and update time, with the status icon hidden and an edit icon shown. Tapping the edit icon
 * reports the row's position to the OnItemClickEvent set through setOnItemClickEvent.
 */
package com.example.adapter.secretary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.view.RoundImageView;

import java.util.Map;

public class AnswerLibraryAdapter extends MyBaseAdapter<Map<String, Object>> {
	/**
	 * Must be set before any edit icon is tapped, because the click handler calls it without a
	 * null check.
	 */
	private OnItemClickEvent mOnItemClickEvent;
    public void setOnItemClickEvent(OnItemClickEvent onItemClickEvent) {
        mOnItemClickEvent = onItemClickEvent;
    }
    public AnswerLibraryAdapter(Context mContext) {
		super(mContext, R.layout.item_survey_online_02);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item,
			Context mContext, final int position) {
		RoundImageView riv_avatar = (RoundImageView) holder.getView(R.id.roundImageView);
		TextView tv_name = (TextView) holder.getView(R.id.tv_survey_online_username);
		ImageView iv_status = (ImageView) holder.getView(R.id.iv_survey_online);
		ImageView iv_edit = (ImageView) holder.getView(R.id.iv_survey_edit);
		TextView tv_question = (TextView) holder.getView(R.id.tv_survey_online_question);
		TextView tv_answer = (TextView) holder.getView(R.id.tv_survey_online_answer);
		TextView tv_answer_name = (TextView) holder.getView(R.id.tv_survey_online_auser);
		TextView tv_time = (TextView) holder.getView(R.id.tv_survey_online_time);

		iv_status.setVisibility(View.GONE);
		iv_edit.setVisibility(View.VISIBLE);

		// Each of these keys must be present, since toString on a missing value throws
		// NullPointerException.
		tv_answer.setText(item.get("ANSWER").toString());
		tv_answer_name.setText(item.get("ANSWERNAME").toString()+" 答：");
		tv_name.setText(item.get("USER_NAME").toString());
		tv_question.setText(item.get("QUESTION").toString());
		tv_time.setText(item.get("UPDATETIME").toString());

		// 编辑按钮
		iv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemClickEvent.onEdit(position);
			}
		});
		// The avatar URL is a fixed base address followed by the USER_TX value; the last argument
		// is handed to Utils.getImg as is.
		Utils.getImg(mContext,"https://www.stockapp.example/"+item.get("USER_TX").toString(),riv_avatar,"dp");

	}

    public interface OnItemClickEvent {
        void onEdit(int position);
    }
}
