package com.example.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.example.gujb_mobile.index.information.InformationDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯-要闻顶部的文章轮播：每项是一篇文章（article_title、flash_id、article_img、article_content），
 * 显示文章图片和标题，点一张打开这篇文章的详情。
 */
public class CarouselSlideShowView extends BaseSlideShowView {

	private List<Map<String, Object>> articles = new ArrayList<Map<String, Object>>();

	public CarouselSlideShowView(Context context) {
		this(context, null);
	}

	public CarouselSlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrls(List<Map<String, Object>> articles) {
		this.articles = articles;
	}

	/** 按 setImageUrls 给的文章建轮播页并开始轮播 */
	public void initUI(Context context) {
		List<String> imgUrls = new ArrayList<String>();
		List<String> titles = new ArrayList<String>();
		for (Map<String, Object> article : articles) {
			imgUrls.add("" + article.get("article_img"));
			titles.add("" + article.get("article_title"));
		}
		showPages(context, imgUrls, titles);
	}

	/** 和要闻列表点一篇文章一样打开详情：分享内容取正文前 40 个字 */
	@Override
	void onImageClick(int position) {
		Map<String, Object> article = articles.get(position);
		String content = "" + article.get("article_content");
		Intent intent = new Intent(getContext(), InformationDetailActivity.class);
		intent.putExtra("shareTitle", "" + article.get("article_title"));
		intent.putExtra("informationId", "" + article.get("flash_id"));
		intent.putExtra("imgUrl", "" + article.get("article_img"));
		intent.putExtra("title", "资讯-要闻");
		intent.putExtra("flashDetail", 1);
		intent.putExtra("content", content.length() > 40 ? content.substring(0, 40) : content);
		getContext().startActivity(intent);
	}
}
