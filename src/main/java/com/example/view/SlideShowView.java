package com.example.view;

import android.content.Context;
import android.util.AttributeSet;

import com.example.entity.index.IndexImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部的轮播图：显示 IndexImage 的图片和标题。
 */
public class SlideShowView extends BaseSlideShowView {

	private List<IndexImage> images = new ArrayList<IndexImage>();

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrls(List<IndexImage> images) {
		this.images = images;
	}

	/** 按 setImageUrls 给的图片建轮播页并开始轮播 */
	public void initUI(Context context) {
		List<String> imgUrls = new ArrayList<String>();
		List<String> titles = new ArrayList<String>();
		for (IndexImage image : images) {
			imgUrls.add(image.getImgUrl());
			titles.add(image.getTitle());
		}
		showPages(context, imgUrls, titles);
	}
}
