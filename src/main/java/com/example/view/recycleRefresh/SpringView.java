package com.example.view.recycleRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 包住一个列表（布局里的子控件）的下拉刷新、上拉加载容器。列表到顶后继续下拉、拉过刷新头的高度再松手
 * 就回调 onRefresh，到底后继续上拉、拉过加载尾的高度再松手就回调 onLoadmore；没拉够松手则弹回。
 * 刷新或加载中停在头（尾）露出的位置，直到调用 onFinishFreshAndLoad 才弹回。
 */
public class SpringView extends ViewGroup {

	/** 下拉时头部的移动方式：FOLLOW 为头部跟着列表一起移动 */
	public enum Type {
		FOLLOW
	}

	public interface OnFreshListener {
		void onRefresh();

		void onLoadmore();
	}

	private static final int IDLE = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;
	/** 手指移动距离和控件移动距离之比 */
	private static final float DRAG_RATE = 2f;

	private DefaultHeader header;
	private DefaultFooter footer;
	private Type type = Type.FOLLOW;
	private OnFreshListener listener;
	private int state = IDLE;

	private final Scroller scroller;
	private final int touchSlop;
	private float downY;
	private float lastY;

	public SpringView(Context context) {
		this(context, null);
	}

	public SpringView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setHeader(DefaultHeader header) {
		if (this.header != null) {
			removeView(this.header);
		}
		this.header = header;
		addView(header);
	}

	public void setFooter(DefaultFooter footer) {
		if (this.footer != null) {
			removeView(this.footer);
		}
		this.footer = footer;
		addView(footer);
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setListener(OnFreshListener listener) {
		this.listener = listener;
	}

	/** 刷新、加载完成：头尾复原并弹回 */
	public void onFinishFreshAndLoad() {
		state = IDLE;
		if (header != null) {
			header.onPull(false);
		}
		if (footer != null) {
			footer.onPull(false);
		}
		scrollBackTo(0);
	}

	/** 包住的列表：头、尾之外的第一个子控件 */
	private View getContentView() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != header && child != footer) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		View contentView = getContentView();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == contentView) {
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			} else {
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		View contentView = getContentView();
		if (contentView != null) {
			contentView.layout(0, 0, width, height);
		}
		if (header != null) {
			header.layout(0, -header.getMeasuredHeight(), width, 0);
		}
		if (footer != null) {
			footer.layout(0, height, width, height + footer.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View contentView = getContentView();
		if (contentView == null || state != IDLE) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				lastY = downY;
				scroller.forceFinished(true);
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				if (dy > touchSlop && header != null && !contentView.canScrollVertically(-1)) {
					lastY = ev.getY();
					return true;
				}
				if (dy < -touchSlop && footer != null && !contentView.canScrollVertically(1)) {
					lastY = ev.getY();
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state != IDLE) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				float delta = (lastY - event.getY()) / DRAG_RATE;
				lastY = event.getY();
				int y = (int) (getScrollY() + delta);
				// 下拉时不越过原位变成上拉，反之亦然
				if (getScrollY() < 0) {
					y = Math.min(y, 0);
				} else if (getScrollY() > 0) {
					y = Math.max(y, 0);
				}
				if (y < 0 && header == null || y > 0 && footer == null) {
					y = 0;
				}
				scrollTo(0, y);
				if (y < 0) {
					header.onPull(-y >= header.getHeight());
				} else if (y > 0) {
					footer.onPull(y >= footer.getHeight());
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				release();
				return true;
			default:
				return true;
		}
	}

	/** 松手：拉够了就开始刷新或加载，否则弹回 */
	private void release() {
		int y = getScrollY();
		if (header != null && y < 0 && -y >= header.getHeight()) {
			state = REFRESHING;
			header.onBusy();
			scrollBackTo(-header.getHeight());
			if (listener != null) {
				listener.onRefresh();
			}
		} else if (footer != null && y > 0 && y >= footer.getHeight()) {
			state = LOADING;
			footer.onBusy();
			scrollBackTo(footer.getHeight());
			if (listener != null) {
				listener.onLoadmore();
			}
		} else {
			scrollBackTo(0);
		}
	}

	private void scrollBackTo(int y) {
		scroller.forceFinished(true);
		scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}
}
