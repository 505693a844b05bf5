package com.example.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 左右两个 ListView 联动：滑动其中一个，另一个滚到同样的位置
 */
public class ListViewUtil {

	private ListViewUtil() {
	}

	public static void setListViewOnTouchAndScrollListener(final ListView leftLv, final ListView rightLv) {
		// 记录手指按下的是哪一个，只由它带动另一个，避免互相带动
		final View[] touched = new View[1];
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				touched[0] = v;
				return false;
			}
		};
		leftLv.setOnTouchListener(touchListener);
		rightLv.setOnTouchListener(touchListener);
		leftLv.setOnScrollListener(new Follow(leftLv, rightLv, touched));
		rightLv.setOnScrollListener(new Follow(rightLv, leftLv, touched));
	}

	private static class Follow implements AbsListView.OnScrollListener {
		private final ListView self;
		private final ListView other;
		private final View[] touched;

		Follow(ListView self, ListView other, View[] touched) {
			this.self = self;
			this.other = other;
			this.touched = touched;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (touched[0] != self) {
				return;
			}
			View first = self.getChildAt(0);
			if (first != null) {
				other.setSelectionFromTop(firstVisibleItem, first.getTop());
			}
		}
	}
}
