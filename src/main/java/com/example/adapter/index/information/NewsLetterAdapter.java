/*
 * Shows a timeline of news items in a RecyclerView, choosing one of two row layouts from each
 * map's type_two: "12" gets the second layout, and anything else, including an empty value, gets
 * the first. getItemViewType drives both onCreateViewHolder and onBindViewHolder, so the holder
 * class cast during binding matches the one that was created. First-layout rows with type_two "11"
 * or "13" can list linked flashes as underlined blue text views that are built while binding. Taps
 * on those links and on the second layout's detail link go to the onItemClickEvent listener. Long
 * presses on first-layout content go to OnLongClickNewEvent.
 */
package com.example.adapter.index.information;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsLetterAdapter extends RecyclerView.Adapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starts empty, so getItemCount returns 0 before setDatas is called.
	 */
	private List<Map<String,Object>> mDatas = new ArrayList<>();
	private static final int VIEW_TYPE_ONE = 0;// 快讯
	private static final int VIEW_TYPE_TWO = 1;// 精要
	private NewsLetterAdapter.onItemClickEvent mOnItemClickEvent;
	private OnLongClickNewEvent mOnLongClickNewEvent;
	/**
	 * ARGB colour applied to the text of each linked-flash view.
	 */
	private int color_blue = 0xFF3F51B5;// 可点击蓝色
	
	public NewsLetterAdapter(Context mContext) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
	}
	public void setOnItemClickEvent(NewsLetterAdapter.onItemClickEvent mOnItemClickEvent) {
		this.mOnItemClickEvent = mOnItemClickEvent;
	}
	
	/**
	 * Keeps the caller's list reference, so later changes to that list show up here. A null list
	 * yields zero items through getItemCount.
	 */
	public void setDatas(List<Map<String,Object>> mDatas){
		this.mDatas = mDatas;
	}
	
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Stays null for any viewType other than the two constants, but getItemViewType only ever
		// returns those two.
		RecyclerView.ViewHolder mViewHolder = null;
		switch (viewType){
			case VIEW_TYPE_ONE:
				mViewHolder = new ViewHolderOne(mInflater.inflate(R.layout.item_information_newsletter_01, parent,false));
				break;
			case VIEW_TYPE_TWO:
				mViewHolder = new ViewHolderTwo(mInflater.inflate(R.layout.item_information_newsletter_02, parent,false));
				break;
		}
		return mViewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Both time keys are read before the switch, so every item needs time_hh and time_yy
		// whatever its layout.
		final Map<String,Object> item = mDatas.get(position);
		final String article_title;// 标题
		final String article_content;// 内容
		final String type_two;// 分类小类
		final String time_hh = item.get("time_hh").toString();// 小时分

		final String time_yy = item.get("time_yy").toString();// 月日
		switch (getItemViewType(position)){
			case VIEW_TYPE_ONE: {
				// article_title and type_two are required for first-layout rows even when type_two
				// is empty.
				article_title = item.get("article_title").toString();
				type_two = item.get("type_two").toString();

				// 展现时间
				if (TextUtils.isEmpty(time_hh)) {
					((ViewHolderOne) holder).item_information_newsletter_01_time_card.setVisibility(View.INVISIBLE);
				} else {
					((ViewHolderOne) holder).item_information_newsletter_01_time_card.setVisibility(View.VISIBLE);
					((ViewHolderOne) holder).item_information_newsletter_01_time.setText(time_hh);
				}
				// An empty month-day value removes its view (GONE). An empty hour-minute value
				// keeps the card's space (INVISIBLE).
				if (!TextUtils.isEmpty(time_yy)) {
					((ViewHolderOne) holder).item_information_newsletter_01_time_yy.setText(time_yy);
					((ViewHolderOne) holder).item_information_newsletter_01_time_yy.setVisibility(View.VISIBLE);
				} else {
					((ViewHolderOne) holder).item_information_newsletter_01_time_yy.setVisibility(View.GONE);
				}

				((ViewHolderOne) holder).item_information_newsletter_01_article.setVisibility(View.GONE);
				((ViewHolderOne) holder).item_information_newsletter_01_dependent.setVisibility(View.GONE);
				((ViewHolderOne) holder).item_information_newsletter_01_title.setVisibility(View.GONE);
				((ViewHolderOne) holder).item_information_newsletter_01_type.setText("");
				//相关文章，启动相应事件响应
				if (!TextUtils.isEmpty(type_two)) {
					// "11" labels 宏观 with no title, "13" labels 政策 and shows the title, and "14"
					// labels 公告. Other codes keep the empty label set above. Example: "13" with an
					// empty article_title fails this test, fails the "14" test and reaches the
					// last branch, so its label stays empty.
					if (type_two.equals("11")) {
						((ViewHolderOne) holder).item_information_newsletter_01_type.setText("宏观");
						((ViewHolderOne) holder).item_information_newsletter_01_title.setVisibility(View.GONE);
					} else if (!TextUtils.isEmpty(article_title) && type_two.equals("13")) {
						((ViewHolderOne) holder).item_information_newsletter_01_title.setVisibility(View.VISIBLE);
						((ViewHolderOne) holder).item_information_newsletter_01_title.setText(article_title);
						((ViewHolderOne) holder).item_information_newsletter_01_type.setText("政策");
					} else if (type_two.equals("14")) {
						((ViewHolderOne) holder).item_information_newsletter_01_type.setText("公告");
						((ViewHolderOne) holder).item_information_newsletter_01_title.setVisibility(View.GONE);
					} else {
						((ViewHolderOne) holder).item_information_newsletter_01_title.setVisibility(View.GONE);
					}


					//关联微快讯列表，启用事件响应
					if (type_two.equals("13") || type_two.equals("11")) {
						((ViewHolderOne) holder).item_information_newsletter_01_article.removeAllViews();
						// The container was cleared just above, so links from the holder's
						// previous item do not pile up. An absent or empty list leaves the
						// container and its heading hidden, as set before the type check. For
						// codes other than 11 and 13, the container is hidden but not cleared.
						List<Map<String, Object>> item_flashs = (List<Map<String, Object>>) item.get("dependent_flashs");
						if (item_flashs != null && item_flashs.size() > 0) {
							for (int i = 0; i < item_flashs.size(); i++) {
								TextView tv_flash = new TextView(mContext);
								// The title is wrapped in u tags and passed through Html.fromHtml,
								// so it renders underlined. Any HTML markup already inside the
								// title is interpreted too.
								tv_flash.setText(Html.fromHtml("<u>" + item_flashs.get(i).get("article_title").toString() + "</u>"));
								tv_flash.setTextColor(color_blue);
								// 14 is in sp, the TextView default unit. The 20 of top padding on
								// the next line is in raw pixels.
								tv_flash.setTextSize(14);
								tv_flash.setPadding(0, 20, 0, 0);
								// A final local per iteration gives each link's listener its own
								// flash map rather than the last one in the list.
								final Map<String, Object> item_flash = item_flashs.get(i);
								tv_flash.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// Sends the linked flash map to the same callback that the
										// second layout's detail link uses, so the receiver gets
										// either kind of map.
										mOnItemClickEvent.onItemClick(item_flash);
									}
								});
								((ViewHolderOne) holder).item_information_newsletter_01_article.addView(tv_flash);
							}
							((ViewHolderOne) holder).item_information_newsletter_01_article.setVisibility(View.VISIBLE);
							((ViewHolderOne) holder).item_information_newsletter_01_dependent.setVisibility(View.VISIBLE);
						}
					}
				}
				// article_content is required for both layouts.
				article_content = item.get("article_content").toString();
				((ViewHolderOne) holder).item_information_newsletter_01_content.setText(article_content);
				((ViewHolderOne) holder).item_information_newsletter_01_content.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						// Returning false leaves the long press unconsumed, so the view's own
						// long-click handling can still run.
						mOnLongClickNewEvent.onLongClick(view);
						return false;
					}
				});
				break;
			}
			// Second-layout rows ignore type_two labels and linked flashes. They show only the
			// time, title, content and a detail link.
			case VIEW_TYPE_TWO:
				// 展现时间
				if (TextUtils.isEmpty(time_hh)){
					((ViewHolderTwo)holder).item_information_newsletter_02_time_card.setVisibility(View.INVISIBLE);
				}else {
					((ViewHolderTwo)holder).item_information_newsletter_02_time_card.setVisibility(View.VISIBLE);
					((ViewHolderTwo)holder).item_information_newsletter_02_time.setText(time_hh);
				}
				if (!TextUtils.isEmpty(time_yy)) {
					((ViewHolderTwo) holder).item_information_newsletter_02_time_yy.setText(time_yy);
					((ViewHolderTwo) holder).item_information_newsletter_02_time_yy.setVisibility(View.VISIBLE);
				} else {
					((ViewHolderTwo) holder).item_information_newsletter_02_time_yy.setVisibility(View.GONE);
				}
				article_content = item.get("article_content").toString();
				((ViewHolderTwo) holder).item_information_newsletter_02_content.setText(article_content);
				article_title = item.get("article_title").toString();
				((ViewHolderTwo) holder).item_information_newsletter_02_title.setText(article_title);
				((ViewHolderTwo) holder).item_information_newsletter_02_detail.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Passes the whole row map rather than a single field from it.
						mOnItemClickEvent.onItemClick(item);
					}
				});
				break;
		}
	}

	public void setOnLongClickNewEvent(OnLongClickNewEvent event){
		this.mOnLongClickNewEvent = event;
	}

	@Override
	public int getItemCount() {
		// Guards against the null that setDatas accepts.
		if (mDatas==null) {
			return 0;
		}
		return mDatas.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		int type;
		// type_two must exist in every map, because toString runs before the emptiness check.
		// Example: "12" gives VIEW_TYPE_TWO, while "", "11" or "13" give VIEW_TYPE_ONE.
		if (TextUtils.isEmpty(mDatas.get(position).get("type_two").toString())){
			type = VIEW_TYPE_ONE;
		}else {
			if (mDatas.get(position).get("type_two").toString().equals("12")){
				type = VIEW_TYPE_TWO;
			}else {
				type = VIEW_TYPE_ONE;
			}
		}
		return type;
	}
	
	/**
	 * Looks up the first layout's child views once per inflated view, so binding reads fields
	 * instead of calling findViewById each time.
	 */
	public static class ViewHolderOne extends RecyclerView.ViewHolder {
		private CardView item_information_newsletter_01_time_card; // 时间日期
		private TextView item_information_newsletter_01_content; // 内容
		private TextView item_information_newsletter_01_time; // 时间（小时分）
		private TextView item_information_newsletter_01_title;// 标题

		private TextView item_information_newsletter_01_type;// 微快讯分类分辨（宏观、政策、公告）
		private TextView item_information_newsletter_01_time_yy;// 时间（月，日）
		private LinearLayout item_information_newsletter_01_article;// 相关文章
		private TextView item_information_newsletter_01_dependent;// 关联微快讯

		public ViewHolderOne(View itemView) {
			super(itemView);
			item_information_newsletter_01_time_card = (CardView) itemView.findViewById(R.id.item_information_newsletter_01_time_card);
			item_information_newsletter_01_article = (LinearLayout) itemView.findViewById(R.id.item_information_newsletter_01_article);
			item_information_newsletter_01_content = (TextView) itemView.findViewById(R.id.item_information_newsletter_01_content);
			item_information_newsletter_01_time = (TextView) itemView.findViewById(R.id.item_information_newsletter_01_time);
			item_information_newsletter_01_title = (TextView) itemView.findViewById(R.id.item_information_newsletter_01_title);
			item_information_newsletter_01_type = (TextView) itemView.findViewById(R.id.item_information_newsletter_01_type);
			item_information_newsletter_01_time_yy = (TextView) itemView.findViewById(R.id.item_information_newsletter_01_time_yy);
			item_information_newsletter_01_dependent= (TextView) itemView.findViewById(R.id.item_information_newsletter_01_dependent);
		}
	}
	
	/**
	 * Looks up the second layout's child views once per inflated view, for the same reason as the
	 * first holder.
	 */
	public static class ViewHolderTwo extends RecyclerView.ViewHolder {
		private CardView item_information_newsletter_02_time_card; // 时间日期控件
		private TextView item_information_newsletter_02_content;// 微精要内容
		private TextView item_information_newsletter_02_time;// 时间（时分）
		private TextView item_information_newsletter_02_title;// 标题
		private TextView item_information_newsletter_02_detail; // 查看更多
		private TextView item_information_newsletter_02_time_yy;// 时间（月日）
		
		public ViewHolderTwo(View itemView) {
			super(itemView);
			item_information_newsletter_02_time_card = (CardView)itemView.findViewById(R.id.item_information_newsletter_02_time_card);
			item_information_newsletter_02_content = (TextView)itemView.findViewById(R.id.item_information_newsletter_02_content);
			item_information_newsletter_02_time = (TextView)itemView.findViewById(R.id.item_information_newsletter_02_time);
			item_information_newsletter_02_title = (TextView)itemView.findViewById(R.id.item_information_newsletter_02_title);
			item_information_newsletter_02_detail = (TextView)itemView.findViewById(R.id.item_information_newsletter_02_detail);
			item_information_newsletter_02_time_yy = (TextView)itemView.findViewById(R.id.item_information_newsletter_02_time_yy);
		}
	}
	
	/**
	 * onItemClick receives either a linked flash map from a first-layout row or a whole
	 * second-layout row map.
	 */
	public interface onItemClickEvent{
		void onItemClick(Map<String, Object> item);
	}

	/**
	 * Receives the content TextView that was long-pressed.
	 */
	public interface OnLongClickNewEvent{
		void onLongClick(View view);
	}

}
