package com.example.adapter.survey;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 调研中心的调研列表：公司、城市、日期、名额和报名状态
 */
public class SurveyMainAdapter extends MyBaseAdapter<Map<String, Object>> {

	public SurveyMainAdapter(Context context) {
		super(context, R.layout.item_survey_main);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {
		TextView name = holder.getView(R.id.tv_survey_main_item_name);
		TextView city = holder.getView(R.id.tv_survey_main_item_city);
		TextView time = holder.getView(R.id.tv_survey_main_item_time);
		TextView num = holder.getView(R.id.tv_survey_main_item_num);
		TextView state = holder.getView(R.id.tv_survey_main_item_state);

		name.setText(item.get("SECURITYNAME") + "(" + item.get("SECURITYCODE") + ")");
		city.setText(item.get("SURVEY_CITY").toString());
		time.setText(item.get("YMD").toString());
		int listSize = Integer.parseInt(item.get("sListSize").toString());
		int quota = Integer.parseInt(item.get("QUOTA").toString());
		num.setText("名额 " + listSize + "/" + quota);

		// 与详情页的报名按钮一致：MY 为 1 是自己发布的；STATE 0 未报名，1 已报名，-1 已结束，2 已满
		String text;
		if ("1".equals(item.get("MY").toString())) {
			text = "我发布的";
		} else {
			int s = Integer.parseInt(item.get("STATE").toString());
			if (s == 0) {
				text = quota - listSize <= 0 ? "报名已满" : "报名";
			} else if (s == 1) {
				text = "已报名";
			} else if (s == -1) {
				text = "已结束";
			} else {
				text = "报名已满";
			}
		}
		state.setText(text);
		state.setTextColor(context.getResources().getColor("报名".equals(text) ? R.color.main_1BAEE2 : R.color.hui));
	}
}
