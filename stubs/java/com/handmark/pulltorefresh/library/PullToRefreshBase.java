/*
 * Stand-in for PullToRefreshBase of the pull-to-refresh library (com.handmark.pulltorefresh), which
 * no registry serves. Written from this app's callers: a vertical container that wraps a real
 * scrolling view (getRefreshableView), shows a loading row while a refresh runs and reports each
 * refresh to the listener. A pull is a finger moved more than 48dp down while the view was at its
 * top (a refresh from the start: isHeaderShown) or up while it was at its end (from the end:
 * isFooterShown), as the Mode allows. setRefreshing() starts a refresh from the start as a pull
 * down would (tests use it). onRefreshComplete() hides the loading row again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0, FROM_START = 1, FROM_END = 2;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final LoadingLayoutProxy mProxy;
    private final boolean mBuilt;
    private final float mPullDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private int mRefreshing = NONE;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private float mDownY;
    private boolean mReadyStart, mReadyEnd;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPullDistance = 48 * getResources().getDisplayMetrics().density;
        mHeaderLayout = new LoadingLayout(context, "正在刷新...");
        mFooterLayout = new LoadingLayout(context, "正在加载...");
        mProxy = new LoadingLayoutProxy(mHeaderLayout, mFooterLayout);
        mRefreshableView = createRefreshableView(context);
        addHeaderLayout(mHeaderLayout);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mBuilt = true;
    }

    /** Makes the wrapped view. Called from the constructor. */
    protected abstract T createRefreshableView(Context context);

    /** Places the loading row of a refresh from the start; above the wrapped view by default. */
    protected void addHeaderLayout(View header) {
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** True when the wrapped view shows its first content, so a pull down may start a refresh. */
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    /** True when the wrapped view shows its last content, so a pull up may start a refresh. */
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    /** Views given in a layout inside this tag go into the wrapped view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mBuilt && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return mProxy;
    }

    public boolean isRefreshing() {
        return mRefreshing != NONE;
    }

    /** True while a refresh started from the start (a pull down) runs. */
    public boolean isHeaderShown() {
        return mRefreshing == FROM_START;
    }

    /** True while a refresh started from the end (a pull up) runs. */
    public boolean isFooterShown() {
        return mRefreshing == FROM_END;
    }

    /** Starts a refresh from the start, as a pull down does. */
    public void setRefreshing() {
        startRefresh(FROM_START);
    }

    public void onRefreshComplete() {
        mRefreshing = NONE;
        mHeaderLayout.setVisibility(GONE);
        mFooterLayout.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                boolean pullable = isEnabled() && !isRefreshing();
                mReadyStart = pullable && mMode.permitsPullFromStart() && isReadyForPullStart();
                mReadyEnd = pullable && mMode.permitsPullFromEnd() && isReadyForPullEnd();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                if (mReadyStart && dy > mPullDistance) {
                    startRefresh(FROM_START);
                } else if (mReadyEnd && -dy > mPullDistance) {
                    startRefresh(FROM_END);
                }
                mReadyStart = mReadyEnd = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mReadyStart = mReadyEnd = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh(int from) {
        mRefreshing = from;
        (from == FROM_START ? mHeaderLayout : mFooterLayout).setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (from == FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** Sets the texts of both loading rows at once. */
    public static class LoadingLayoutProxy {
        private final LoadingLayout mHeader, mFooter;

        LoadingLayoutProxy(LoadingLayout header, LoadingLayout footer) {
            mHeader = header;
            mFooter = footer;
        }

        public void setLastUpdatedLabel(CharSequence label) {
            mHeader.setLastUpdatedLabel(label);
            mFooter.setLastUpdatedLabel(label);
        }
    }

    /** The row shown while a refresh runs: a spinner, its text and the last-updated text. */
    static class LoadingLayout extends LinearLayout {
        private final TextView mSubText;

        LoadingLayout(Context context, String text) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            TextView label = new TextView(context);
            label.setText(text);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            texts.addView(label);
            mSubText = new TextView(context);
            mSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mSubText.setVisibility(GONE);
            texts.addView(mSubText);
            addView(texts);
            setVisibility(GONE);
        }

        void setLastUpdatedLabel(CharSequence label) {
            mSubText.setText(label);
            mSubText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }
    }
}
