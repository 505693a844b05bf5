/*
 * Shows one survey record per row, with date, time and count texts and a status label whose text
 * and color come from the integer STATE.
 */
package com.example.adapter.secretary;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

public class SurveyAdapter extends MyBaseAdapter<Map<String, Object>> {

	public SurveyAdapter(Context mContext) {
		super(mContext, R.layout.item_secretary_survey);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item,
			Context mContext, int position) {
		TextView tv_surveydata = (TextView) holder
				.getView(R.id.item_tv_survey_data);
		TextView tv_surveytime = (TextView) holder
				.getView(R.id.item_tv_survey_time);
		TextView tv_surveynum = (TextView) holder
				.getView(R.id.item_tv_survey_num);
		TextView tv_surveystate = (TextView) holder
				.getView(R.id.item_tv_survey_state);
		// SURVEY_DATE goes to the data view and DATE_ to the time view; each key must be present
		// or toString throws.
		tv_surveydata.setText(item.get("SURVEY_DATE").toString());
		tv_surveytime.setText(item.get("DATE_").toString());
		tv_surveynum.setText(item.get("SURVEY_NUM").toString());
		// STATE must be an integer string or parseInt throws; 0 and 1 use grayzi, -1 and 2 use
		// hui, and any other value sets neither text nor color, leaving whatever the view held
		// before.
		int attamount = Integer.parseInt(item.get("STATE").toString());
		if (0 == attamount) {
			tv_surveystate.setText("去处理");
			tv_surveystate.setTextColor(mContext.getResources().getColor(
					R.color.grayzi));
		}else if(1==attamount){
			tv_surveystate.setTextColor(mContext.getResources().getColor(
					R.color.grayzi));
			tv_surveystate.setText("分享");
			
		}else if(-1==attamount){
			tv_surveystate.setText("已拒绝");
			tv_surveystate.setTextColor(mContext.getResources().getColor(
					R.color.hui));
		}else if(2==attamount){
			tv_surveystate.setText("已结束");
			tv_surveystate.setTextColor(mContext.getResources().getColor(
					R.color.hui));
		}

	}

}
