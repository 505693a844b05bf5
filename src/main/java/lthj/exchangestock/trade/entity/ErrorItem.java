package lthj.exchangestock.trade.entity;

import android.view.View;

/**
 * 列表里的占位行：加载中或出错提示，出错时可点击重试。
 */
public class ErrorItem {
    /** -1 表示沿用布局的背景 */
    public int bgColor = -1;
    public boolean isShowLoading;
    public boolean isShowIcon;
    /** 0 表示沿用布局的图标 */
    public int iconResId;
    public String msg;
    public View.OnClickListener listener;

    public void setLoading() {
        isShowLoading = true;
        isShowIcon = false;
        msg = "正在加载...";
    }

    public void setError(String msg, boolean showIcon) {
        isShowLoading = false;
        isShowIcon = showIcon;
        this.msg = msg;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
