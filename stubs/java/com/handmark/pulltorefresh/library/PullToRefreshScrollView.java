/*
 * Stand-in for PullToRefreshScrollView of the pull-to-refresh library (com.handmark.pulltorefresh),
 * which no registry serves. Written from this app's callers: a PullToRefreshBase around a real
 * ScrollView; the view given in the layout inside this tag becomes the ScrollView's child.
 * setOutsideView names one more scrolling view (a list shown beside the scrolled content): a pull
 * down starts a refresh only while that view is at its top as well.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    private View mOutsideView;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context);
    }

    public void setOutsideView(View view) {
        mOutsideView = view;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return super.isReadyForPullStart()
                && (mOutsideView == null || !mOutsideView.canScrollVertically(-1));
    }
}
