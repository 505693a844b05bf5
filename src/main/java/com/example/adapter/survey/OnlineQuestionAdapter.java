package com.example.adapter.survey;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.util.Utils;
import com.example.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 线上提问列表。parentId 0 是自己还没有回答的提问，1 是已回答或公开的问答（type 1 为用户提问）。
 */
public class OnlineQuestionAdapter extends RecyclerView.Adapter {

	private static final int VIEW_TYPE_MINE = 0;
	private static final int VIEW_TYPE_ANSWER = 1;

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mDatas = new ArrayList<>();

	public OnlineQuestionAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setDatas(List<Map<String, Object>> datas) {
		this.mDatas = datas;
	}

	@Override
	public int getItemViewType(int position) {
		return (int) mDatas.get(position).get("parentId");
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType == VIEW_TYPE_MINE) {
			return new MineHolder(mInflater.inflate(R.layout.item_survey_online_01, parent, false));
		}
		return new AnswerHolder(mInflater.inflate(R.layout.item_survey_online_02, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		Map<String, Object> item = mDatas.get(position);
		if (getItemViewType(position) == VIEW_TYPE_MINE) {
			MineHolder mine = (MineHolder) holder;
			mine.question.setText(item.get("QUESTION").toString());
			mine.time.setText(item.get("UPDATETIME").toString());
		} else {
			AnswerHolder answer = (AnswerHolder) holder;
			answer.name.setText(item.get("USER_NAME").toString());
			answer.question.setText(item.get("QUESTION").toString());
			answer.answerName.setText(item.get("ANSWERNAME").toString() + " 答：");
			answer.answer.setText(item.get("ANSWER").toString());
			answer.time.setText(item.get("UPDATETIME").toString());
			// 用户提问带标记，企业答题库公开的问答不带；这里不能编辑
			answer.status.setVisibility((int) item.get("type") == 1 ? View.VISIBLE : View.GONE);
			answer.edit.setVisibility(View.GONE);
			Utils.getImg(mContext, "https://www.stockapp.example/" + item.get("USER_IMG").toString(), answer.avatar, "dp");
		}
	}

	private static class MineHolder extends RecyclerView.ViewHolder {
		TextView question, time;

		MineHolder(View itemView) {
			super(itemView);
			question = itemView.findViewById(R.id.tv_survey_online_mine_question);
			time = itemView.findViewById(R.id.tv_survey_online_mine_time);
		}
	}

	private static class AnswerHolder extends RecyclerView.ViewHolder {
		RoundImageView avatar;
		TextView name, question, answer, answerName, time;
		ImageView status, edit;

		AnswerHolder(View itemView) {
			super(itemView);
			avatar = itemView.findViewById(R.id.roundImageView);
			name = itemView.findViewById(R.id.tv_survey_online_username);
			status = itemView.findViewById(R.id.iv_survey_online);
			edit = itemView.findViewById(R.id.iv_survey_edit);
			question = itemView.findViewById(R.id.tv_survey_online_question);
			answer = itemView.findViewById(R.id.tv_survey_online_answer);
			answerName = itemView.findViewById(R.id.tv_survey_online_auser);
			time = itemView.findViewById(R.id.tv_survey_online_time);
		}
	}
}
