/*
 * Lays out a theme screen in one RecyclerView from a flat list of maps, where each map's numeric
 * type picks the row kind. Type 1 is a section heading, 2 is a followable theme, 3 is a theme
 * article, and any other number is a no-data message. getItemViewType decides the kind per
 * position, and both onCreateViewHolder and onBindViewHolder switch on it, which keeps the holder
 * casts consistent. Theme rows style a follow button from IS_FOLLOW. Taps on theme rows, article
 * rows and article images go to the OnItemClickEvent listener, which must be set before any tap.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThemeRecycleAdapter extends RecyclerView.Adapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starts empty so the count is 0 before setDatas. setDatas keeps the caller's reference, and a
	 * null list counts as zero items.
	 */
	private List<Map<String, Object>> mDatas = new ArrayList<>();
	private ThemeRecycleAdapter.OnItemClickEvent mOnItemClickEvent;//接口回调
	private static final int VIEW_TYPE_ONE = 0;// 主题头
	private static final int VIEW_TYPE_TWO = 1;// 主题
	private static final int VIEW_TYPE_THREE = 2;// 主题文章
	private static final int VIEW_TYPE_FOUR = 3;// 没有数据
	
	public ThemeRecycleAdapter(Context mContext) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
	}
	
	public void setOnItemClickEvent(ThemeRecycleAdapter.OnItemClickEvent mOnItemClickEvent) {
		this.mOnItemClickEvent = mOnItemClickEvent;
	}
	
	public void setDatas(List<Map<String, Object>> mDatas){
		this.mDatas = mDatas;
	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Stays null only for unknown types, but getItemViewType maps every value to one of the
		// four constants.
		RecyclerView.ViewHolder mViewHolder = null;
		switch (viewType){
			case VIEW_TYPE_ONE:
				mViewHolder = new ViewHolderOne(mInflater.inflate(R.layout.item_information_theme_title, parent,false));
				break;
			case VIEW_TYPE_TWO:
				mViewHolder = new ViewHolderTwo(mInflater.inflate(R.layout.item_information_theme, parent,false));
				break;
			case VIEW_TYPE_THREE:
				mViewHolder = new ViewHolderThree(mInflater.inflate(R.layout.item_information_theme_article, parent,false));
				break;
			case VIEW_TYPE_FOUR:
				// The no-data row reuses a survey layout and fills only its tv_no_date view.
				mViewHolder = new ViewHolderFour(mInflater.inflate(R.layout.item_survey_mine_03, parent,false));
				break;
		}
		return mViewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		final Map<String,Object> item = mDatas.get(position);
		switch (getItemViewType(position)){
			case VIEW_TYPE_ONE:
				((ViewHolderOne)holder).tv_item_theme_title.setText(item.get("title").toString());
				break;
			// IS_FOLLOW must parse as an integer. 0 gives the active background and "+ 关注"; any
			// other value, such as 1, gives the gray background and "已关注".
			case VIEW_TYPE_TWO:
				// 判断主题是否关注
				if (Integer.parseInt(item.get("IS_FOLLOW").toString()) == 0){
					((ViewHolderTwo)holder).item_theme_follow.setBackgroundResource(R.drawable.shape_auditing_bg);
					((ViewHolderTwo)holder).item_theme_follow.setText("+ 关注");
				}else {
					((ViewHolderTwo)holder).item_theme_follow.setBackgroundResource(R.drawable.shape_auditing_bg_gray);
					((ViewHolderTwo)holder).item_theme_follow.setText("已关注");
				}
				((ViewHolderTwo)holder).item_theme_title.setText(item.get("MS_TITLE").toString());
				((ViewHolderTwo)holder).item_theme_count.setText("共" + item.get("FOLLOW_NUMBER").toString() + "人关注");
				// MS_IMG is passed to Utils.getImg with the image view and an empty last argument,
				// so every theme map needs it.
				Utils.getImg(mContext, item.get("MS_IMG").toString(), ((ViewHolderTwo)holder).item_theme_img, "");

				// Writes this row's position into the caller's map under ms_index, refreshed on
				// each bind, so the map handed to the callbacks also records its position.
				item.put("ms_index",position);
				((ViewHolderTwo)holder).item_theme_follow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Follow taps and whole-row taps use different callbacks but pass the same
						// map and position.
						mOnItemClickEvent.follow(item,position);
					}
				});

				//设置每个条目的点击事件
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickEvent.onItemClick(item,position);
					}
				});

				break;
			case VIEW_TYPE_THREE:
				((ViewHolderThree)holder).item_theme_article_theme.setText(item.get("ms_title").toString());
				((ViewHolderThree)holder).item_theme_article_count.setText(item.get("view_actual").toString());
				((ViewHolderThree)holder).item_theme_article_time.setText(item.get("release_time").toString());
				((ViewHolderThree)holder).item_theme_article_title.setText(item.get("article_title").toString());
				// article_img must be present; like the other article fields, it is read with
				// toString and no guard.
				Utils.getImg(mContext, item.get("article_img").toString(), ((ViewHolderThree)holder).item_theme_article_img, "");

				//设置每个条目的点击事件
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickEvent.onItemClick(item,position);
					}
				});
				// ms_id is read at bind time, so every article map needs it even if the image is
				// never tapped.
				final String ms_id = item.get("ms_id").toString();

				((ViewHolderThree)holder).item_theme_article_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Image taps go to the String overload with just ms_id. Taps elsewhere on
						// the row send the whole map, because the image's own listener takes the
						// taps on it.
						mOnItemClickEvent.onItemClick(ms_id);
					}
				});

				break;
			case VIEW_TYPE_FOUR:
				((ViewHolderFour)holder).tv_no_date.setText(item.get("title").toString());
				break;
		}

	}

	@Override
	public int getItemCount() {
		if (mDatas==null) {
			return 0;
		}
		return mDatas.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		int type;
		// type must parse as an integer, since parseInt may run up to three times; a missing key
		// throws NullPointerException. Example: "3" gives VIEW_TYPE_THREE, while "0" or "5" give
		// VIEW_TYPE_FOUR.
		if (Integer.parseInt(mDatas.get(position).get("type").toString()) == 1){
			type = VIEW_TYPE_ONE;
		}else if(Integer.parseInt(mDatas.get(position).get("type").toString()) == 2){
			type = VIEW_TYPE_TWO;
		}else if(Integer.parseInt(mDatas.get(position).get("type").toString()) == 3){
			type = VIEW_TYPE_THREE;
		}else{
			type = VIEW_TYPE_FOUR;
		}
		return type;
	}
	
	public static class ViewHolderOne extends RecyclerView.ViewHolder {
		private TextView tv_item_theme_title; // 主题标题
		
		public ViewHolderOne(View itemView) {
			super(itemView);
			tv_item_theme_title = (TextView)itemView.findViewById(R.id.tv_item_theme_title);
		}
	}
	
	public static class ViewHolderTwo extends RecyclerView.ViewHolder {
		private ImageView item_theme_img; // 图标控件
		private TextView item_theme_title; // 主题标题
		private TextView item_theme_count; // 主题关注数
		private TextView item_theme_follow; // 关注

		public ViewHolderTwo(View itemView) {
			super(itemView);
			item_theme_img = (ImageView)itemView.findViewById(R.id.item_theme_img);
			item_theme_title = (TextView)itemView.findViewById(R.id.item_theme_title);
			item_theme_count = (TextView)itemView.findViewById(R.id.item_theme_count);
			item_theme_follow = (TextView)itemView.findViewById(R.id.item_theme_follow);
		}
	}
	
	public static class ViewHolderThree extends RecyclerView.ViewHolder {
		private ImageView item_theme_article_img; // 文章图片
		private TextView item_theme_article_theme;// 所属主题
		private TextView item_theme_article_title;// 标题
		private TextView item_theme_article_count;// 浏览数
		private TextView item_theme_article_time; // 日期
		
		public ViewHolderThree(View itemView) {
			super(itemView);
			item_theme_article_img = (ImageView)itemView.findViewById(R.id.item_theme_article_img);
			item_theme_article_theme = (TextView)itemView.findViewById(R.id.item_theme_article_theme);
			item_theme_article_title = (TextView)itemView.findViewById(R.id.item_theme_article_title);
			item_theme_article_count = (TextView)itemView.findViewById(R.id.item_theme_article_count);
			item_theme_article_time = (TextView)itemView.findViewById(R.id.item_theme_article_time);
		}
	}

	public static class ViewHolderFour extends RecyclerView.ViewHolder {
		private TextView tv_no_date;
		
		public ViewHolderFour(View itemView) {
			super(itemView);
			tv_no_date = (TextView)itemView.findViewById(R.id.tv_no_date);
		}
	}
	
	/**
	 * Theme and article rows use onItemClick(Map, int), article images use onItemClick(String)
	 * with ms_id, and the follow button uses follow. The maps arrive as raw Map.
	 */
	public interface OnItemClickEvent{
		void onItemClick(Map item,int position);
		void onItemClick(String ms_id);
		void follow(Map item,int position);
	}

}
