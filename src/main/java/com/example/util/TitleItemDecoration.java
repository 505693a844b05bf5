package com.example.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * 列表分组标题：datas 中 key 的值(如日期)变化的那一行上方画出该值作为标题
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

	private final List<Map<String, Object>> datas;
	private final String key;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int titleHeight;
	private final int paddingLeft;

	public TitleItemDecoration(Context context, List<Map<String, Object>> datas, String key) {
		this.datas = datas;
		this.key = key;
		titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
				context.getResources().getDisplayMetrics());
		paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
				context.getResources().getDisplayMetrics()));
	}

	/** 该行是否是一组的第一行 */
	private boolean isGroupStart(int position) {
		if (position < 0 || position >= datas.size()) {
			return false;
		}
		return position == 0 || !title(position).equals(title(position - 1));
	}

	private String title(int position) {
		return String.valueOf(datas.get(position).get(key));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		outRect.set(0, isGroupStart(position) ? titleHeight : 0, 0, 0);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			if (!isGroupStart(position)) {
				continue;
			}
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int bottom = child.getTop() - params.topMargin;
			int top = bottom - titleHeight;
			paint.setColor(0xFFF2F2F2);
			c.drawRect(left, top, right, bottom, paint);
			paint.setColor(0xFF666666);
			Paint.FontMetrics fm = paint.getFontMetrics();
			float baseline = top + (titleHeight - fm.bottom - fm.top) / 2;
			c.drawText(title(position), left + paddingLeft, baseline, paint);
		}
	}
}
