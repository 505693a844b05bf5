package lthj.exchangestock.trade.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import lthj.exchangestock.common.ptr.PtrFrameLayout;

/**
 * 可下拉刷新的查询列表：列表为空或出错时在中间显示提示文字。
 */
public class PullDownView extends PtrFrameLayout {
    private final ListView listView;
    private final TextView emptyTip;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout content = new FrameLayout(context);
        listView = new ListView(context);
        emptyTip = new TextView(context);
        emptyTip.setGravity(Gravity.CENTER);
        emptyTip.setTextColor(0xFF999999);
        emptyTip.setVisibility(View.GONE);
        content.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(emptyTip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 列表没滚到顶时下拉是滚动列表，不是刷新
        setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return listView.canScrollVertically(-1);
            }
        });
    }

    public ListView getListView() {
        return listView;
    }

    public void showEmptyTip(Context context, String tip) {
        emptyTip.setText(tip);
        emptyTip.setVisibility(View.VISIBLE);
    }

    /**
     * 收起刷新指示；有数据时隐藏空提示。
     */
    public void stopRefresh() {
        refreshComplete();
        if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
            emptyTip.setVisibility(View.GONE);
        }
    }

    public void stopPullView() {
        stopRefresh();
    }
}
