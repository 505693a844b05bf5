/*
 * Fills search results (MarketSouShuJu) into rows with a code, a name and an add button. A tap on
 * the add button is passed to an ItemOnClickListener that the caller sets beforehand. The caller
 * also hands in the current optional list through setOptionalList.
 */
package com.example.adapter.optional;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.entity.market.MarketSouShuJu;
import com.example.entity.optional.OptionalData;
import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;

public class OptionalSearchAdapter extends MyBaseAdapter<MarketSouShuJu> {

	private List<OptionalData> optionalList = new ArrayList<OptionalData>();
	private ItemOnClickListener mItemOnClickListener;

	public OptionalSearchAdapter(Context mContext) {
		super(mContext, R.layout.item_optional_search);
	}

	public void setOptionalList(List<OptionalData> optionalList) {
		this.optionalList = optionalList;
	}

	public void setmItemOnClickListener(ItemOnClickListener mItemOnClickListener) {
		this.mItemOnClickListener = mItemOnClickListener;
	}

	@Override
	public void holdItem(ViewHolder holder, final MarketSouShuJu item,
			Context context, final int position) {

		TextView mMarketCode = (TextView) holder.getView(R.id.tv_zixg_sou_item_code);
		TextView mMarketName = (TextView) holder.getView(R.id.tv_zixg_sou_item_name);
		ImageButton addOptionalButton = (ImageButton) holder.getView(R.id.zixg_sou_item_add);

		mMarketCode.setText(item.getDaiMa());
		mMarketName.setText(item.getMingCheng());
		// The tap reports the row position and the flag true. setmItemOnClickListener must be
		// called before any row can be tapped.
		addOptionalButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mItemOnClickListener.itemOnClickListener(v, position, true);
			}
		});
	}

	/**
	 * Receives the tapped view, its row position and a selection flag, so the receiver can look up
	 * the item in its own data.
	 */
	public interface ItemOnClickListener {
		void itemOnClickListener(View view, int position, boolean isSelcet);
	}

}
