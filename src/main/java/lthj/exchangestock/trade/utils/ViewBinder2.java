package lthj.exchangestock.trade.utils;

import android.content.Context;
import android.view.View;

/**
 * 为弹出面板的内容视图挂上 ViewHolder2（存在视图的 tag 里，只建一次）。
 */
public class ViewBinder2 {
    public ViewBinder2(Context context) {
    }

    public ViewHolder2 bindView(int position, View view) {
        Object tag = view.getTag();
        if (tag instanceof ViewHolder2) {
            return (ViewHolder2) tag;
        }
        ViewHolder2 holder = new ViewHolder2(view);
        view.setTag(holder);
        return holder;
    }
}
