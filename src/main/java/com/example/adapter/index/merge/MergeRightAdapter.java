/*
 * Binds the right-hand detail columns of the merger index list, placing an item map's progress,
 * codes, names, industry and deal amount into the seven TextViews of item_merge_right. The type
 * field is stored and returned by its accessors, but holdItem never reads it.
 */
package com.example.adapter.index.merge;

import android.content.Context;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.Map;

/**
 * 并购指数右侧数据适配器
 */
public class MergeRightAdapter extends MyBaseAdapter<Map<String, Object>> {

	// 交易种类
	private String type;
	
	public MergeRightAdapter(Context mContext) {
		super(mContext, R.layout.item_merge_right);
	}

	/**
	 * 获取交易种类
	 * @return
	 */
	public String getType() {
		return type;
	}

	/**
	 * 设置交易种类
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public void holdItem(ViewHolder holder, Map<String, Object> item, Context mContext, int position) {
		TextView tv_merge_right_jd = (TextView) holder.getView(R.id.tv_merge_right_jd);
		TextView tv_merge_right_code = (TextView) holder.getView(R.id.tv_merge_right_code);
		TextView tv_merge_right_bdy = (TextView) holder.getView(R.id.tv_merge_right_bdy);
		TextView tv_merge_right_bdh = (TextView) holder.getView(R.id.tv_merge_right_bdh);
		TextView tv_merge_right_mfy = (TextView) holder.getView(R.id.tv_merge_right_mfy);
		TextView tv_merge_right_mfh = (TextView) holder.getView(R.id.tv_merge_right_mfh);
		TextView tv_merge_right_je = (TextView) holder.getView(R.id.tv_merge_right_je);
		// --------------------设置并购详情数据
		String jd = Utils.getString(item.get("PROGRESS"), "--");
		// Each text field is read through Utils.getString with "--" as its second argument. The
		// amount below is read with toString instead, so "DEALAMOUNT" must be present and
		// non-null.
		String code = Utils.getString(item.get("RECEIVECODE"), "--");
		String bdy = Utils.getString(item.get("MFNAME"), "--");
		String bdh = Utils.getString(item.get("H_COMCODE"), "--");
		String mfy = Utils.getString(item.get("H_COMNAME"), "--");
		String mfh = Utils.getString(item.get("OBJINDUSTRY"), "--");
		// The amount is formatted with the pattern "######0.00" (two decimals). Unlike the other
		// merger adapters, no unit is appended here.
		String je = Utils.numberWithDouble(item.get("DEALAMOUNT").toString(), "######0.00");// 交易金额（万元）
		tv_merge_right_jd.setText(jd);
		tv_merge_right_code.setText(code);
		tv_merge_right_bdy.setText(bdy);
		tv_merge_right_bdh.setText(bdh);
		tv_merge_right_mfy.setText(mfy);
		tv_merge_right_mfh.setText(mfh);
		tv_merge_right_je.setText(je);
	}
	
}
