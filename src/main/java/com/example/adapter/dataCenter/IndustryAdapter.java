/*
 * Builds a sectioned, collapsible grid of industry tags from a list of IndustryInfo groups. Each
 * group becomes a section whose header shows its YIJI name and whose items show its TagInfo
 * entries. Expansion state lives in mBooleanMap, keyed by section index. A header tap flips that
 * state, and notifyDataSetChanged makes the base class call getItemCountForSection again, which
 * decides how many tags are shown. A section with no tags gets a footer instead of items. Item
 * taps go to the listener set through setmOnItemClickListener, which must be set before any item
 * is tapped.
 */
package com.example.adapter.dataCenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.adapter.SectionedRecyclerView.SectionedRecyclerViewAdapter;
import com.example.entity.dataCenter.IndustryInfo;
import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;

public class IndustryAdapter extends
		SectionedRecyclerViewAdapter<IndustryAdapter.ViewHolderOne, IndustryAdapter.ViewHolderTwo, IndustryAdapter.ViewHolderThree> {

	/**
	 * Source of the sections; while it is null, getSectionCount reports zero sections.
	 */
	public ArrayList<IndustryInfo> allTagList;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Expanded flag per section index; a missing key reads as false, so every section starts
	 * collapsed.
	 */
	private SparseBooleanArray mBooleanMap;
	/**
	 * When true, item rows show an add or delete badge chosen by the tag's STATUS; otherwise the
	 * badge is hidden.
	 */
	private boolean isEdit = false;

	// 点击事件
	private ItemOnClickListener mOnItemClickListener;

	public interface ItemOnClickListener {
		void itemOnClickListener(View view, int section, int position);
	}

	public void setEdit(boolean edit) {
		this.isEdit = edit;
	}

	public void setmOnItemClickListener(
			ItemOnClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public void setData(ArrayList<IndustryInfo> allTagList) {
		this.allTagList = allTagList;
		notifyDataSetChanged();
	}

	public IndustryAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mBooleanMap = new SparseBooleanArray();
	}

	@Override
	protected int getSectionCount() {
		return allTagList == null ? 0 : allTagList.size();
	}

	@Override
	protected int getItemCountForSection(int section) {

		ArrayList<IndustryInfo.TagInfo> tagInfoList = allTagList.get(section)
				.getTagInfoList();
		int count = 0;
		if (tagInfoList != null && tagInfoList.size() > 0) {
			count = tagInfoList.size();
		}
		// A collapsed section shows at most 4 tags, except a section titled "我的关注", which always
		// shows all of them. For example, a collapsed section with 7 tags shows 4 and one with 3
		// shows 3, while an expanded section with 7 shows all 7.
		if (!mBooleanMap.get(section)) {
			count = Math.min(count, 4);
			String yiJi = allTagList.get(section).getYIJI();
			if (!TextUtils.isEmpty(yiJi) && "我的关注".equals(yiJi)) {
				count = tagInfoList == null ? 0 : tagInfoList.size();
			} else if (tagInfoList != null && tagInfoList.size() < 4) {
				count = tagInfoList.size();
			}
		}
		return allTagList == null ? 0 : count;
	}

	@Override
	protected boolean hasFooterInSection(int section) {

		ArrayList<IndustryInfo.TagInfo> tagInfoList = allTagList.get(section)
				.getTagInfoList();
		// The footer appears only when the tag list is null or empty, which is exactly when
		// getItemCountForSection returns 0, so a section never has both items and a footer.
		return tagInfoList == null || !(tagInfoList.size() > 0);
	}

	@Override
	protected ViewHolderThree onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
		View view= mInflater.inflate(R.layout.item_survey_mine_03, parent, false);
		return new ViewHolderThree(view);
	}

	@Override
	protected void onBindSectionFooterViewHolder(ViewHolderThree holder, int section) {
		holder.tv_no_date.setText("暂未关注任何行业");
	}

	@Override
	protected ViewHolderOne onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.layout_industry_item, parent,
				false);
		return new ViewHolderOne(view);
	}

	@Override
	protected ViewHolderTwo onCreateItemViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.layout_item_grid, parent,
				false);
		return new ViewHolderTwo(view);
	}

	@Override
	protected void onBindSectionHeaderViewHolder(final ViewHolderOne holder, final int section) {
		holder.tv_industry_titile.setText(allTagList.get(section).getYIJI());
		// The first section, when titled "我的关注", gets no expand arrow, because
		// getItemCountForSection never truncates that section anyway.
		if (section == 0 && allTagList.get(section).getYIJI().equals("我的关注")) {
			holder.iv_industry.setVisibility(View.GONE);
		} else {
			holder.iv_industry.setVisibility(View.VISIBLE);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips this section's expanded flag. notifyDataSetChanged then rebinds this
				// header, and the bind below sets the arrow from the new flag: up when expanded,
				// down when collapsed.
				boolean isOpen = mBooleanMap.get(section);
				holder.iv_industry.setImageResource(isOpen?R.drawable.up:R.drawable.down);

				mBooleanMap.put(section, !isOpen);
				notifyDataSetChanged();
			}
		});

		holder.iv_industry.setImageResource(mBooleanMap.get(section)?R.drawable.up:R.drawable.down);

	}

	@Override
	protected void onBindItemViewHolder(final ViewHolderTwo two, final int section, final int position) {

		// position indexes the section's TagInfo list directly. This works because the visible
		// items are always the first count entries of that list.
		if (allTagList.get(section).getTagInfoList() != null && allTagList.get(section).getTagInfoList().size() > 0) {
			final  IndustryInfo.TagInfo tagInfo =  allTagList.get(section).getTagInfoList().get(position);

			if (!isEdit) {
				two.iv_item_manager_delete.setVisibility(View.GONE);
			} else {
				two.iv_item_manager_delete.setVisibility(View.VISIBLE);
				if (tagInfo.getSTATUS().equals("0")) {//未关注
					two.iv_item_manager_delete.setImageResource(R.drawable.manager_add);
				} else {
					two.iv_item_manager_delete.setImageResource(R.drawable.manager_delete);
				}

			}
			two.tv_item_manager_content.setText(tagInfo.getERJI());
			two.tv_item_manager_count.setText("(" + tagInfo.getCOUNT() + ")");
			two.tv_item_manager_count.setText("(" + tagInfo.getCOUNT() + ")");
			two.tv_item_manager_count.setVisibility(View.VISIBLE);
			Utils.getImg(mContext, tagInfo.getIMGURL(), two.iv_item_manager_icon,
					"tx");
			two.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickListener.itemOnClickListener(v, section, position);
				}
			});
		}

	}

	/**
	 * Header row holding the group title and the expand/collapse arrow.
	 */
	public static class ViewHolderOne extends RecyclerView.ViewHolder {
		private TextView tv_industry_titile;
		private ImageView iv_industry;

		public ViewHolderOne(View itemView) {
			super(itemView);
			tv_industry_titile = (TextView) itemView.findViewById(R.id.tv_industry_titile);
			iv_industry = (ImageView) itemView.findViewById(R.id.iv_industry);
		}
	}

	public static class ViewHolderTwo extends RecyclerView.ViewHolder {

		private TextView tv_item_manager_content;
		private ImageView iv_item_manager_icon,iv_item_manager_delete;
		private TextView tv_item_manager_count;

		public ViewHolderTwo(View itemView) {
			super(itemView);
			tv_item_manager_content = (TextView) itemView
					.findViewById(R.id.tv_item_manager_content);
			tv_item_manager_count = (TextView) itemView
					.findViewById(R.id.tv_item_manager_count);
			iv_item_manager_icon = (ImageView) itemView
					.findViewById(R.id.iv_item_manager_icon);
			iv_item_manager_delete= (ImageView) itemView
					.findViewById(R.id.iv_item_manager_delete);

		}
	}

	/**
	 * Footer row, shown only in sections that have no tags.
	 */
	public static class ViewHolderThree extends RecyclerView.ViewHolder {
		private TextView tv_no_date;

		public ViewHolderThree(View itemView) {
			super(itemView);
			tv_no_date = (TextView) itemView
					.findViewById(R.id.tv_no_date);
		}
	}

}
