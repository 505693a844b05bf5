package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 表头和表体各用一个，互相 setScrollView 后，横向滚动其中一个，另一个跟着滚到同一位置。
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private HorizontalScrollView mView;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollView(HorizontalScrollView view) {
		mView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 对方已在同一位置时不再回传，两个视图不会来回触发
		if (mView != null && mView.getScrollX() != l) {
			mView.scrollTo(l, 0);
		}
	}
}
