package lthj.exchangestock.common.view;

import android.content.Context;
import android.util.AttributeSet;

import lthj.exchangestock.common.ptr.PtrFrameLayout;

/**
 * 交易页面用的下拉刷新布局，指示器取模块主色。
 */
public class XctRefreshLayout extends PtrFrameLayout {

    public XctRefreshLayout(Context context) {
        this(context, null);
    }

    public XctRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(0xFF2F7BE5);
    }

    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }
}
