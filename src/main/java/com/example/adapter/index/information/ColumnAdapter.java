/*
 * Shows a mixed feed where each map's integer "type" field picks its layout. The four layouts are
 * a section header with an optional "more" link, a theme card with a follow button, an article
 * card, and a text placeholder. getItemViewType maps type values 1, 2 and 3 to view types 0, 1 and
 * 2, and every other value to 3. onCreateViewHolder and onBindViewHolder both switch on that
 * result. Clicks are not handled here; they are forwarded with the row's map or ids to the
 * OnItemClickEvent set by the caller.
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

public class ColumnAdapter extends RecyclerView.Adapter {
	/**
	 * These values must equal what getItemViewType returns, because both switch statements match
	 * on them.
	 */
	private static final int VIEW_TYPE_ONE = 0;
	private static final int VIEW_TYPE_TWO = 1;
	private static final int VIEW_TYPE_THREE = 2;
	private static final int VIEW_TYPE_FOUR = 3;
	private OnItemClickEvent mOnItemClickEvent;
	private List<Map<String, Object>> mDatas = new ArrayList<>();
	private Context mContext;
	private LayoutInflater mInflater;

	public ColumnAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setOnItemClickEvent(OnItemClickEvent onItemClickEvent) {
		mOnItemClickEvent = onItemClickEvent;
	}

	/**
	 * The list may be null; getItemCount then reports zero and nothing is bound.
	 */
	public void setDatas(List<Map<String, Object>> datas) {
		mDatas = datas;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// getItemViewType only returns 0 to 3, so each call reaches a case and the default branch
		// is not taken.
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case VIEW_TYPE_ONE:
				//第一条
				holder = new ViewHolderOne(mInflater.inflate(R.layout.item_information_theme_title,parent,false));
				break;
			case VIEW_TYPE_TWO:
				//精选主题
				holder = new ViewHolderTwo(mInflater.inflate(R.layout.item_information_theme,parent,false));
				break;
			case VIEW_TYPE_THREE:
				//最新文章
				holder = new ViewHolderThree(mInflater.inflate(R.layout.item_information_theme_article,parent,false));
				break;
			case VIEW_TYPE_FOUR:
				holder = new ViewHolderFour(mInflater.inflate(R.layout.item_survey_mine_03,parent,false));
				break;
			default:
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		Map<String, Object> stringObjectMap = mDatas.get(position);
		// The view type is worked out again from the data, so the casts below match the holder
		// created for this position while the data there is unchanged.
		switch (getItemViewType(position)) {
			// Header row: a "more" value of 1 shows the more link and any other integer hides it,
			// and a tap on the link calls onMoreClick.
			case VIEW_TYPE_ONE:
				//第一条
				if (Integer.parseInt(mDatas.get(position).get("more").toString())==1){
					((ViewHolderOne) holder).tv_item_theme_more.setVisibility(View.VISIBLE);
				}else{
					((ViewHolderOne) holder).tv_item_theme_more.setVisibility(View.GONE);
				}
				((ViewHolderOne) holder).tv_item_theme_title.setText(stringObjectMap.get("title").toString());

				((ViewHolderOne) holder).tv_item_theme_more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickEvent.onMoreClick();
					}
				});
				break;
			// Theme card: an IS_FOLLOW of 0 shows the unfollowed label and background, and any
			// other integer shows the followed ones. The follow button reports follow(map,
			// position), and a tap elsewhere on the row reports onItemClick(map, position).
			case VIEW_TYPE_TWO:
				//精选主题
				if (Integer.parseInt(stringObjectMap.get("IS_FOLLOW").toString()) == 0){
					((ViewHolderTwo) holder).item_theme_follow.setBackgroundResource(R.drawable.shape_auditing_bg);
					((ViewHolderTwo) holder).item_theme_follow.setText("+ 关注");
				}else {
					((ViewHolderTwo) holder).item_theme_follow.setBackgroundResource(R.drawable.shape_auditing_bg_gray);
					((ViewHolderTwo) holder).item_theme_follow.setText("已关注");
				}
				((ViewHolderTwo) holder).item_theme_title.setText(stringObjectMap.get("MS_TITLE").toString());
				((ViewHolderTwo) holder).item_theme_count.setText("关注度  "+stringObjectMap.get("FOLLOW_NUMBER").toString());
				Utils.getImg(mContext,stringObjectMap.get("MS_IMG").toString(),((ViewHolderTwo) holder).item_theme_img,"");

				((ViewHolderTwo) holder).item_theme_follow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickEvent.follow(stringObjectMap,position);
					}
				});
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mOnItemClickEvent.onItemClick(stringObjectMap,position);
					}
				});
				break;
			// Article card: its keys are lower case, unlike the theme card's keys. A row tap
			// reports the map and position, while a tap on the image reports only ms_id through
			// the one-argument onItemClick.
			case VIEW_TYPE_THREE:
				//最新文章
				((ViewHolderThree) holder).item_theme_article_theme.setText(stringObjectMap.get("ms_title").toString());
				((ViewHolderThree) holder).item_theme_article_count.setText(stringObjectMap.get("view_actual").toString());
				((ViewHolderThree) holder).item_theme_article_time.setText(stringObjectMap.get("release_time").toString());
				((ViewHolderThree) holder).item_theme_article_title.setText(stringObjectMap.get("article_title").toString());
				Utils.getImg(mContext,stringObjectMap.get("article_img").toString(),((ViewHolderThree) holder).item_theme_article_img,"");
				// ms_id is read when the row is bound, so the image click sends the id the row had
				// at that time.
				final String ms_id = stringObjectMap.get("ms_id").toString();
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mOnItemClickEvent.onItemClick(stringObjectMap,position);
					}
				});
				((ViewHolderThree) holder).item_theme_article_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickEvent.onItemClick(ms_id);
					}
				});
				break;
			// Placeholder row: shows the map's "title" in tv_no_date and has no click handling.
			case VIEW_TYPE_FOUR:
				((ViewHolderFour) holder).tv_no_date.setText(stringObjectMap.get("title").toString());
				break;
			default:
				break;
		}
	}

	@Override
	public int getItemCount() {
		if (mDatas == null) {
			return 0;
		}
		return mDatas.size();
	}

	@Override
	public int getItemViewType(int position) {
		int type=0;
		if (Integer.parseInt(mDatas.get(position).get("type").toString())==0x0001){
			type=0;
		}else if (Integer.parseInt(mDatas.get(position).get("type").toString())==0x0002){
			type=1;
		}else if (Integer.parseInt(mDatas.get(position).get("type").toString())==0x0003){
			type=2;
		}else {
			type=3;
		}
		return type;
	}

	/**
	 * 点击回调
	 */
	public interface OnItemClickEvent {
		/**
		 * The two onItemClick overloads differ by caller: row taps pass the map and position, and
		 * article image taps pass just the ms_id.
		 */
		void onMoreClick();
		void onItemClick(Map<String,Object> map, int position);
		void follow(Map<String,Object> map, int position);
		void onItemClick(String ms_id);
	}

	public static class ViewHolderOne extends RecyclerView.ViewHolder {
		private TextView tv_item_theme_title;
		private TextView tv_item_theme_more;

		public ViewHolderOne(View itemView) {
			super(itemView);
			tv_item_theme_title = (TextView) itemView.findViewById(R.id.tv_item_theme_title);
			tv_item_theme_more = (TextView) itemView.findViewById(R.id.tv_item_theme_more);
		}
	}

	public static class ViewHolderTwo extends RecyclerView.ViewHolder {
		private ImageView item_theme_img;
		private TextView item_theme_title;
		private TextView item_theme_count;
		private TextView item_theme_follow;

		public ViewHolderTwo(View itemView) {
			super(itemView);
			item_theme_img = (ImageView) itemView.findViewById(R.id.item_theme_img);
			item_theme_title = (TextView) itemView.findViewById(R.id.item_theme_title);
			item_theme_count = (TextView) itemView.findViewById(R.id.item_theme_count);
			item_theme_follow = (TextView) itemView.findViewById(R.id.item_theme_follow);
		}
	}

	public static class ViewHolderThree extends RecyclerView.ViewHolder {
		private ImageView item_theme_article_img;
		private TextView item_theme_article_theme;
		private TextView item_theme_article_title;
		private TextView item_theme_article_count;
		private TextView item_theme_article_time;

		public ViewHolderThree(View itemView) {
			super(itemView);
			item_theme_article_img = (ImageView) itemView.findViewById(R.id.item_theme_article_img);
			item_theme_article_theme = (TextView) itemView.findViewById(R.id.item_theme_article_theme);
			item_theme_article_title = (TextView) itemView.findViewById(R.id.item_theme_article_title);
			item_theme_article_count = (TextView) itemView.findViewById(R.id.item_theme_article_count);
			item_theme_article_time = (TextView) itemView.findViewById(R.id.item_theme_article_time);
		}
	}


	public static class ViewHolderFour extends RecyclerView.ViewHolder {
		private TextView tv_no_date;

		public ViewHolderFour(View itemView) {
			super(itemView);
			tv_no_date = (TextView) itemView.findViewById(R.id.tv_no_date);
		}
	}
}
