package lthj.exchangestock.trade.activity;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * 交易模块的界面工具。
 */
public class MainActivity extends Activity {

    /**
     * 以颜色资源作背景；radius（像素）大于 0 时为圆角矩形。
     */
    public static void applyBackgroundColor(View view, int colorResId, int radius) {
        int color = view.getResources().getColor(colorResId);
        if (radius > 0) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(radius);
            view.setBackground(drawable);
        } else {
            view.setBackgroundColor(color);
        }
    }
}
