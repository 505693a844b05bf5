package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手指左右滑动的 LazyViewPager，只由代码切换页面。
 */
public class NoScrollLazyViewPager extends LazyViewPager {

	public NoScrollLazyViewPager(Context context) {
		super(context);
	}

	public NoScrollLazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
