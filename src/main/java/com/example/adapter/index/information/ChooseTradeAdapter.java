/*
 * Shows a grid of industry chips, each labelled by the map's "YIJI" value, which the user toggles
 * on and off. Selection lives in each map's "isFollow" flag; a selected chip is blue with white
 * text, an unselected one white with grey text. A tap reports the chip's previous state to
 * OnItemClickEvent, flips the flag and redraws. getDatas and getFollowDate read the currently
 * selected chips back out.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseTradeAdapter extends RecyclerView.Adapter {
	private OnItemClickEvent mOnItemClickEvent;
	/**
	 * Every map needs "YIJI" and "isFollow"; isFollow is read through toString and parseBoolean,
	 * so it may be a Boolean or a "true"/"false" string.
	 */
	private List<Map<String, Object>> mDatas = new ArrayList<>();
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The three colours are resolved once here so binding does no resource lookups.
	 */
	private int blue;
	private int white;
	private int gary_8;

	public ChooseTradeAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);

		blue = this.mContext.getResources().getColor(R.color.main_tone);
		white = this.mContext.getResources().getColor(R.color.white);
		gary_8 = this.mContext.getResources().getColor(R.color.gary_8);
	}

	public void setOnItemClickEvent(OnItemClickEvent onItemClickEvent) {
		mOnItemClickEvent = onItemClickEvent;
	}

	public void setmDatas(List<Map<String, Object>> mDatas) {
		this.mDatas = mDatas;
	}

	/**
	 * Returns a new list holding the same map objects whose isFollow is true, in their original
	 * order.
	 */
	public List<Map<String, Object>> getDatas() {
		List<Map<String, Object>> datas = new ArrayList<>();
		for (int i = 0; i < mDatas.size(); i++) {
			Map<String, Object> stringObjectMap = mDatas.get(i);
			if (Boolean.parseBoolean(stringObjectMap.get("isFollow").toString())) {
				datas.add(stringObjectMap);
			}
		}
		return datas;
	}

	/**
	 * Joins the selected YIJI labels with "|": selecting A and C builds "A|C|", and the trailing
	 * bar is cut to give "A|C". With nothing selected the result is "!".
	 */
	public String getFollowDate() {
		String followDate = "";
		int follow = 0;
		for (int i = 0; i < mDatas.size(); i++) {
			Map<String, Object> stringObjectMap = mDatas.get(i);
			if (Boolean.parseBoolean(stringObjectMap.get("isFollow").toString())) {
				followDate = followDate+ stringObjectMap.get("YIJI").toString()+"|";
				follow++;
			}
		}
		if (follow > 0) {
			followDate = followDate.substring(0,followDate.length()-1);
		} else {
			followDate = "!";
		}
		return followDate;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolderOne(inflater.inflate(R.layout.item_information_choose, parent, false));
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		final Map<String, Object> stringObjectMap = mDatas.get(position);
		ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
		viewHolderOne.item_information_choose.setText( stringObjectMap.get("YIJI").toString());
		// checkFlag is the state at bind time; the click handler uses it, and notifyDataSetChanged
		// rebinds, so the next click sees the flipped value.
		final boolean checkFlag = Boolean.parseBoolean(stringObjectMap.get("isFollow").toString());
		viewHolderOne.cv_item_information_choose.setCardBackgroundColor(checkFlag ? blue : white);
		viewHolderOne.item_information_choose.setTextColor(checkFlag ? white : gary_8);
		viewHolderOne.cv_item_information_choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback gets the state before the toggle, so true means the chip is being
				// deselected. setOnItemClickEvent must have been called before any chip is tapped.
				mOnItemClickEvent.changeCount(checkFlag);
				((ViewHolderOne) holder).cv_item_information_choose.setCardBackgroundColor(checkFlag?white:blue);
				((ViewHolderOne) holder).item_information_choose.setTextColor(checkFlag?gary_8:white);
				// A Boolean is stored here, and its toString gives "true" or "false", so
				// parseBoolean still reads it.
				stringObjectMap.put("isFollow",!checkFlag);
				// Rebinding reapplies the colours from the new flag, which matches what the two
				// lines above set directly.
				notifyDataSetChanged();
			}
		});
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	public static class ViewHolderOne extends RecyclerView.ViewHolder {
		private TextView item_information_choose;
		private CardView cv_item_information_choose;

		public ViewHolderOne(View itemView) {
			super(itemView);
			item_information_choose = (TextView) itemView.findViewById(R.id.item_information_choose);
			cv_item_information_choose = (CardView) itemView.findViewById(R.id.cv_item_information_choose);
		}
	}

	/**
	 * 点击回调
	 */
	public interface OnItemClickEvent {
		void changeCount(boolean checkFlag);
	}
}
