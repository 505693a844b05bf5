/*
 * Drives the sectioned filter panel for merger lists. Each map in mDates is one section: its
 * "title" becomes a header row, and its "mChildDatas" list of maps becomes the selectable option
 * rows. The base class takes its counts from getSectionCount and getItemCountForSection and then
 * calls the create and bind methods for headers and items; no footers are ever produced. When
 * showType is on, the section titled 行业 starts collapsed to six options, and its header toggles
 * the shared isOpen flag to show them all. Tapping an option flips "isCheck" in the child map
 * itself and reports section, position and showType to the registered OnItemClickEvent.
 */
package com.example.adapter.index.merge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.SectionedRecyclerView.SectionedRecyclerViewAdapter;
import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 并购 筛选界面的适配器
 */
public class MergeFilterAdapter extends SectionedRecyclerViewAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	// 数据源
	public List<Map<String, Object>> mDates = new ArrayList<Map<String, Object>>();
	// 是否显示行业
	private boolean showType = true;
	// 是否展开
	private boolean isOpen = false;

	public MergeFilterAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		// The inflater is created once here and reused by every create method below.
		this.mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * 设置是否显示行业
	 * 
	 * @param showType
	 */
	public void setShowType(boolean showType) {
		// This is only read while counting and binding, so a change shows up on the next refresh
		// the caller triggers.
		this.showType = showType;
	}
	
	/**
	 * 为适配器设置数据
	 * @param mDates
	 */
	public void setDates(List<Map<String, Object>> mDates) {
		// The list reference is stored as given, not copied. This setter does not notify the
		// adapter, so the caller must refresh after replacing the data.
		this.mDates = mDates;
	}

	/**
	 * 并购列表作为标题的ViewHolder
	 */
	public static class ViewHolderOne extends RecyclerView.ViewHolder {

		// 标题
		private TextView tvItemMergerFilterTitleName;
		// 显示类型
		private LinearLayout llItemMergerFilterTitleType;
		private TextView tvItemMergerFilterTitleType;
		private ImageView ivItemMergerFilterTitleUp;

		public ViewHolderOne(View itemView) {
			super(itemView);
			this.tvItemMergerFilterTitleName = (TextView) itemView.findViewById(R.id.tv_item_merger_filter_title_name);
			this.llItemMergerFilterTitleType = (LinearLayout) itemView.findViewById(R.id.ll_item_merger_filter_title_type);
			this.tvItemMergerFilterTitleType = (TextView) itemView.findViewById(R.id.tv_item_merger_filter_title_type);
			this.ivItemMergerFilterTitleUp = (ImageView) itemView.findViewById(R.id.iv_item_merger_filter_title_up);
		}

	}

	/**
	 * 并购列表标题下的ViewHolder
	 */
	public static class ViewHolderTwo extends RecyclerView.ViewHolder {
		private TextView tv_item_merger_filter_title_name;

		public ViewHolderTwo(View itemView) {
			super(itemView);
			this.tv_item_merger_filter_title_name = (TextView) itemView.findViewById(R.id.tv_item_merger_filter_title_name);
		}

	}

	/**
	 * 并购列表筛选界面的Item项点击事件监听--回调点击事件
	 */
	public interface OnItemClickEvent {
		/**
		 * Receives the section index, the option position within that section's mChildDatas, and
		 * the adapter's current showType flag.
		 */
		public void onItemClick(int section, int position, boolean showType);
	}

	// 并购列表筛选Item的接口监听
	private OnItemClickEvent mOnItemClickEvent;

	/**
	 * 设置筛选界面Item的点击事件监听
	 * 
	 * @param mOnItemClickEvent
	 */
	public void setOnItemClickEvent(OnItemClickEvent mOnItemClickEvent) {
		// This must be set before any option is tapped, because the option click handler calls it
		// without a null check.
		this.mOnItemClickEvent = mOnItemClickEvent;
	}

	@Override
	protected int getSectionCount() {
		// A null data list yields zero sections rather than an exception.
		return (mDates == null) ? 0 : mDates.size();
	}

	@Override
	protected int getItemCountForSection(final int section) {
		// 防止空指针异常
		if (mDates == null)
			return 0;

		// 标题item下的内容item数量
		int itemCount = 0;
		// 根据标题的不同，设置不同的item数量
		List<Map<String, Object>> mChildDatas = (List<Map<String, Object>>) mDates.get(section).get("mChildDatas");
		// 对已经得到的内容数据进行判断
		if (mChildDatas != null && mChildDatas.size() > 0) {
			// Every section with children must carry a non-null "title", since toString is called
			// on it directly.
			String titleName = mDates.get(section).get("title").toString();
			if (showType && !TextUtils.isEmpty(titleName) && "行业".equals(titleName)) {
				// Example: a 行业 section with 10 options shows 6 while collapsed and all 10 once
				// isOpen is true; one with 4 options shows 4 either way. With showType off, or
				// under any other title, every option is shown.
				if (!isOpen && mChildDatas.size() > 6) {
					itemCount = 6;
				} else {
					itemCount = mChildDatas.size();
				}
			} else {
				itemCount = mChildDatas.size();
			}
		}
		// A section whose mChildDatas is missing or empty keeps a count of 0 and shows only its
		// header.
		return itemCount;
	}

	@Override
	protected boolean hasFooterInSection(int section) {
		// No section has a footer, which is why the footer create and bind methods below can
		// return null and do nothing.
		return false;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolderOne(mInflater.inflate(R.layout.item_merger_filter_title, parent, false));
	}

	@Override
	protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolderTwo(mInflater.inflate(R.layout.item_merger_filter_content, parent, false));
	}

	/**
	 * The expand control is visible only for the 行业 section while showType is on, matching the
	 * collapse rule in getItemCountForSection. The arrow shows the up image while collapsed and
	 * the down image while expanded.
	 */
	@Override
	protected void onBindSectionHeaderViewHolder(RecyclerView.ViewHolder holder, final int section) {
		// 标题名称
		String titName = mDates.get(section).get("title").toString();
		// 标题控件
		((ViewHolderOne) holder).tvItemMergerFilterTitleName.setText(titName);

		// 判断是否显示展开控件
		if (showType && !TextUtils.isEmpty(titName) && "行业".equals(titName)) {
			((ViewHolderOne) holder).llItemMergerFilterTitleType.setVisibility(View.VISIBLE);
		} else {
			((ViewHolderOne) holder).llItemMergerFilterTitleType.setVisibility(View.GONE);
		}
		// 添加展开图标的点击监听
		((ViewHolderOne) holder).llItemMergerFilterTitleType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isOpen is a single flag for the whole adapter, not one per section; only the 行业
				// section's count reads it.
				isOpen = !isOpen;
				((ViewHolderOne) holder).ivItemMergerFilterTitleUp.setImageResource(!isOpen ? R.drawable.up : R.drawable.down);
				// A full refresh is used because the 行业 section's item count changes, which shifts
				// the positions of every later section.
				notifyDataSetChanged();
			}
		});
		// 设置展开图标的显示
		((ViewHolderOne) holder).ivItemMergerFilterTitleUp.setImageResource(!isOpen ? R.drawable.up : R.drawable.down);
	}

	@Override
	protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
		
	}

	/**
	 * Each child map must hold "YIJI" text and a Boolean under "isCheck", since the cast unboxes
	 * that value directly.
	 */
	@Override
	protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int section, final int position) {
		// 获取列表标题下的内容
		final Map<String, Object> item = ((List<Map<String, Object>>) mDates.get(section).get("mChildDatas")).get(position);
		// 列表内容Item的标题
		((ViewHolderTwo) holder).tv_item_merger_filter_title_name.setText(item.get("YIJI").toString());
		// 判断是否被选中
		final boolean isCheck = (boolean) item.get("isCheck");
		((ViewHolderTwo) holder).tv_item_merger_filter_title_name.setBackgroundResource(isCheck ? R.drawable.submit_button
				: R.drawable.submit_button_gray);

		((ViewHolderTwo) holder).tv_item_merger_filter_title_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new state is written into the caller's child map, so whoever owns mDates
				// sees the selection.
				item.put("isCheck", !isCheck);
				notifyItemChanged(section);
				// The listener runs after the map is updated, so it reads the new isCheck value.
				mOnItemClickEvent.onItemClick(section, position, showType);
			}
		});

	}

}
