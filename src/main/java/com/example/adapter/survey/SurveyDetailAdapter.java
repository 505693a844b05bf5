package com.example.adapter.survey;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 调研详情的报名列表：报名公司和时间；电话只给发布人（MY 为 1）看
 */
public class SurveyDetailAdapter extends MyBaseAdapter<Map<String, Object>> {

	public SurveyDetailAdapter(Context context) {
		super(context, R.layout.item_survey_detail);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context context, int position) {
		TextView company = holder.getView(R.id.tv_survey_detail_item_company);
		TextView tel = holder.getView(R.id.tv_survey_detail_item_tel);
		TextView time = holder.getView(R.id.tv_survey_detail_item_time);

		company.setText(item.get("USERCOMPANY").toString());
		String createTime = item.get("CREATETIME").toString();
		// 只显示日期部分
		time.setText(createTime.length() > 10 ? createTime.substring(0, 10) : createTime);
		if ("1".equals(item.get("MY").toString())) {
			tel.setText(item.get("USERTEL").toString());
			tel.setVisibility(View.VISIBLE);
		} else {
			tel.setVisibility(View.GONE);
		}
	}
}
