package com.example.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.example.adapter.SectionedRecyclerView.CommonPositionAdapter;

/**
 * 左列固定、右边各列可横向滑动的行情表：上面是 addHeadView 加的表头，下面是列表。
 * 表头和每一行里 id 为 setHeaderListData 给定的布局是可滑动的部分，横向拖动时它们一起滚到同一位置，
 * 最多滚到最后一列露出为止。竖向滑动交给列表，点击交给表头和行自己（如表头的排序点击）。
 */
public class HRecycleView extends LinearLayout {

	private final RecyclerView recyclerView;
	private CommonPositionAdapter<?> adapter;
	private View headView;
	private View headMoveView;
	private int moveLayoutId;
	/** 可滑动部分的总宽度（像素）：列数 × 列宽 */
	private int moveWidth;

	private int offsetX = 0;
	private float downX;
	private float downY;
	private int downOffsetX;
	private final int touchSlop;

	public HRecycleView(Context context) {
		this(context, null);
	}

	public HRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		recyclerView = new RecyclerView(context);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	/**
	 * @param moveLayoutId 表头和行里可滑动布局的 id
	 * @param columnCount  可滑动的列数
	 * @param columnWidth  每列宽度（dp）
	 */
	public void setHeaderListData(int moveLayoutId, int columnCount, int columnWidth) {
		this.moveLayoutId = moveLayoutId;
		this.moveWidth = (int) (columnCount * columnWidth * getResources().getDisplayMetrics().density);
		if (headView != null) {
			headMoveView = headView.findViewById(moveLayoutId);
		}
	}

	/** 把表头放在列表上方 */
	public void addHeadView(View view) {
		if (headView != null) {
			removeView(headView);
		}
		headView = view;
		headMoveView = moveLayoutId == 0 ? null : view.findViewById(moveLayoutId);
		addView(view, 0);
	}

	public void setAdapter(CommonPositionAdapter<?> adapter) {
		this.adapter = adapter;
		adapter.setFixX(offsetX);
		recyclerView.setAdapter(adapter);
	}

	/** 最远能滑到的位置：可滑动部分总宽度减去它露出的宽度 */
	private int getMaxOffset() {
		int visible = headMoveView != null ? headMoveView.getWidth() : getWidth();
		return Math.max(moveWidth - visible, 0);
	}

	/** 表头和所有行的可滑动部分滚到 x */
	private void moveTo(int x) {
		offsetX = Math.max(0, Math.min(x, getMaxOffset()));
		if (headMoveView != null) {
			headMoveView.scrollTo(offsetX, 0);
		}
		if (adapter != null) {
			adapter.setFixX(offsetX);
			for (View row : adapter.getMoveViewList()) {
				row.scrollTo(offsetX, 0);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				downOffsetX = offsetX;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - downX);
				float dy = Math.abs(ev.getY() - downY);
				// 横向拖动超过一点才接管，点击和竖向滑动照常往下传
				if (dx > touchSlop && dx > dy) {
					return true;
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downOffsetX = offsetX;
				return true;
			case MotionEvent.ACTION_MOVE:
				moveTo(downOffsetX + (int) (downX - event.getX()));
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
