/*
 * Binds one row of the merger requirement list from an item map. The row has a title, a buyer or
 * seller badge chosen by the integer in "type", a target-type tag pair, a profit figure and an
 * industry. "type" must parse as an integer, otherwise Integer.parseInt throws.
 */
package com.example.adapter.index.merge;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;

import java.util.Map;

/**
 * 并购需求的适配器
 */
public class MergerRequirementAdapter extends MyBaseAdapter<Map<String, Object>> {

	public MergerRequirementAdapter(Context mContext) {
		super(mContext, R.layout.item_merger_requirement);
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context mContext, int position) {
		TextView tv_item_merger_requirement_name = (TextView) holder.getView(R.id.tv_item_merger_requirement_name);
		CardView cv_item_merger_requirement_xq = (CardView) holder.getView(R.id.cv_item_merger_requirement_xq);
		TextView tv_item_merger_requirement_xq = (TextView) holder.getView(R.id.tv_item_merger_requirement_xq);
		TextView tv_item_merger_requirement_type1 = (TextView) holder.getView(R.id.tv_item_merger_requirement_type1);
		TextView tv_item_merger_requirement_type2 = (TextView) holder.getView(R.id.tv_item_merger_requirement_type2);
		TextView tv_item_merger_requirement_price = (TextView) holder.getView(R.id.tv_item_merger_requirement_price);
		TextView tv_item_merger_requirement_type3 = (TextView) holder.getView(R.id.tv_item_merger_requirement_type3);

		int type = Integer.parseInt(item.get("type").toString());

		// Only 1 and 2 set the badge; any other value leaves the card color and badge text
		// unchanged.
		if (type == 1) {
			cv_item_merger_requirement_xq.setCardBackgroundColor(0xffffcc33);
			tv_item_merger_requirement_xq.setText("买方需求");
		} else if (type == 2) {
			cv_item_merger_requirement_xq.setCardBackgroundColor(0xff0033ff);
			tv_item_merger_requirement_xq.setText("卖方需求");
		}

		String type1 = item.get("targetType").toString();
		// The tag choice depends only on length, not content. A two-character targetType such as
		// "股权" is shown as is in the first tag. Anything longer shows the fixed pair 股权 and 资产.
		// Empty or one-character text hides both tags.
		if (!TextUtils.isEmpty(type1) && type1.length() == 2) {
			tv_item_merger_requirement_type1.setText(type1);
			tv_item_merger_requirement_type1.setVisibility(View.VISIBLE);
			// Each branch sets both tag visibilities explicitly, so no earlier state carries over,
			// and INVISIBLE keeps the hidden tag's space reserved.
			tv_item_merger_requirement_type2.setVisibility(View.INVISIBLE);
		} else if (!TextUtils.isEmpty(type1) && type1.length() > 2) {
			tv_item_merger_requirement_type1.setText("股权");
			tv_item_merger_requirement_type2.setText("资产");
			tv_item_merger_requirement_type1.setVisibility(View.VISIBLE);
			tv_item_merger_requirement_type2.setVisibility(View.VISIBLE);
		} else {
			tv_item_merger_requirement_type1.setVisibility(View.INVISIBLE);
			tv_item_merger_requirement_type2.setVisibility(View.INVISIBLE);
		}

		tv_item_merger_requirement_name.setText(item.get("title").toString());
		String price = item.get("targetProfit").toString();
		// The profit text is shown unformatted with the 千万 unit appended; for example "5" shows as
		// "5千万".
		tv_item_merger_requirement_price.setText(price + "千万");
		tv_item_merger_requirement_type3.setText(item.get("targetIndustry").toString());
	}

}
