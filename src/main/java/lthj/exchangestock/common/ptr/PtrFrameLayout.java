package lthj.exchangestock.common.ptr;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新容器：下拉松手后回调 RefreshHandler，数据回来后由调用方 refreshComplete() 收起。
 */
public class PtrFrameLayout extends SwipeRefreshLayout {
    private RefreshHandler handler;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (handler != null) {
                    handler.onRefreshBegin(PtrFrameLayout.this);
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    public void setPtrHandler(RefreshHandler handler) {
        this.handler = handler;
    }

    public void refreshComplete() {
        setRefreshing(false);
    }
}
