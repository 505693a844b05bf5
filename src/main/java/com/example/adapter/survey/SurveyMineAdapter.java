package com.example.adapter.survey;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 调研“我的”列表。行的种类看 parentId：0 分组标题，1 调研（type 0 我发起的邀约、1 待参加、2 预约中、
 * 3 被拒绝），2 我的提问，3 暂无数据。被拒绝的申请可以删除。
 */
public class SurveyMineAdapter extends RecyclerView.Adapter {

	private static final int VIEW_TYPE_TITLE = 0;
	private static final int VIEW_TYPE_SURVEY = 1;
	private static final int VIEW_TYPE_QUESTION = 2;
	private static final int VIEW_TYPE_EMPTY = 3;

	private Context mContext;
	private LayoutInflater mInflater;
	private List<Map<String, Object>> mDatas = new ArrayList<>();
	private onItemClickEvent mOnItemClickEvent;

	public SurveyMineAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setMonItemClickEvent(onItemClickEvent onItemClickEvent) {
		this.mOnItemClickEvent = onItemClickEvent;
	}

	public void setDatas(List<Map<String, Object>> datas) {
		this.mDatas = datas;
	}

	@Override
	public int getItemViewType(int position) {
		return Integer.parseInt(mDatas.get(position).get("parentId").toString());
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		switch (viewType) {
			case VIEW_TYPE_TITLE:
				return new TitleHolder(mInflater.inflate(R.layout.item_survey_mine_00, parent, false));
			case VIEW_TYPE_SURVEY:
				return new SurveyHolder(mInflater.inflate(R.layout.item_survey_mine_01, parent, false));
			case VIEW_TYPE_QUESTION:
				return new QuestionHolder(mInflater.inflate(R.layout.item_survey_mine_02, parent, false));
			default:
				return new EmptyHolder(mInflater.inflate(R.layout.item_survey_mine_03, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		Map<String, Object> item = mDatas.get(position);
		switch (getItemViewType(position)) {
			case VIEW_TYPE_TITLE:
				((TitleHolder) holder).title.setText(item.get("title").toString());
				break;
			case VIEW_TYPE_SURVEY:
				SurveyHolder survey = (SurveyHolder) holder;
				int type = Integer.parseInt(item.get("type").toString());
				survey.name.setText(item.get("SECURITYNAME") + "(" + item.get("SECURITYCODE") + ")");
				// 预约中的调研没有城市
				Object city = item.get("SURVEY_CITY");
				survey.city.setText(city == null ? "" : city.toString());
				survey.time.setText(item.get("SURVEY_DATE").toString());
				String state;
				if (type == 0) {
					state = "已报名" + item.get("COUNT") + "人";
				} else if (type == 1) {
					state = "待参加";
				} else if (type == 2) {
					state = "预约中";
				} else {
					state = "查看原因";
				}
				survey.state.setText(state);
				survey.delete.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
				survey.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickEvent.onDelete(position);
					}
				});
				break;
			case VIEW_TYPE_QUESTION:
				QuestionHolder question = (QuestionHolder) holder;
				question.name.setText(item.get("SECURITYNAME") + "(" + item.get("SECURITYCODE") + ")");
				question.question.setText(item.get("QUESTION").toString());
				String answer = item.get("ANSWER").toString();
				question.answer.setText(TextUtils.isEmpty(answer) ? "暂未回答" : item.get("ANSWERNAME") + " 答：" + answer);
				question.time.setText(item.get("UPDATETIME").toString());
				break;
			default:
				((EmptyHolder) holder).noData.setText("暂无数据");
				break;
		}
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnItemClickEvent.onItemClick(position);
			}
		});
	}

	public interface onItemClickEvent {
		void onDelete(int position);

		void onItemClick(int position);
	}

	private static class TitleHolder extends RecyclerView.ViewHolder {
		TextView title;

		TitleHolder(View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.tv_survey_mine_title);
		}
	}

	private static class SurveyHolder extends RecyclerView.ViewHolder {
		TextView name, city, time, state;
		ImageView delete;

		SurveyHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.tv_survey_mine_name);
			city = itemView.findViewById(R.id.tv_survey_mine_city);
			time = itemView.findViewById(R.id.tv_survey_mine_time);
			state = itemView.findViewById(R.id.tv_survey_mine_state);
			delete = itemView.findViewById(R.id.iv_survey_mine_delete);
		}
	}

	private static class QuestionHolder extends RecyclerView.ViewHolder {
		TextView name, question, answer, time;

		QuestionHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.tv_survey_mine_question_name);
			question = itemView.findViewById(R.id.tv_survey_mine_question);
			answer = itemView.findViewById(R.id.tv_survey_mine_answer);
			time = itemView.findViewById(R.id.tv_survey_mine_question_time);
		}
	}

	private static class EmptyHolder extends RecyclerView.ViewHolder {
		TextView noData;

		EmptyHolder(View itemView) {
			super(itemView);
			noData = itemView.findViewById(R.id.tv_no_date);
		}
	}
}
