package com.example.listener;

import android.view.View;

/**
 * RecyclerView 条目点击，回传被点的 View 和它的位置。
 */
public interface OnRecycleItemClickListener {

	void onItemClick(View view, int position);
}
