/*
 * Gives FragmentActivity subclasses the same window setup as BaseActivity: no title bar, a
 * translucent status bar on API 19 and up, and both system bars tinted with a shared colour. The
 * tint manager, window and decor view are static fields of this class, separate from
 * BaseActivity's, so setTintColor here affects only the last created instance of a subclass of
 * this class. It has no session, activity list or dialog helpers.
 */
package com.example.gujb_mobile;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

//基础Activity
public class BaseFragmentActivity extends FragmentActivity {

    //TintManager
    private static int tintColor = 0xff003660;//#003660
    /**
     * Replaced on each onCreate; setTintColor needs it to be non-null, so it can only run after
     * some instance is created.
     */
    private static SystemBarTintManager tintManager;


    //android 7.0及以上 透明通知栏处理
    private static Window window;
    /**
     * Refreshed from the static window on each setTintColor call.
     */
    private static View mDecorView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before subclasses set their content view, as the window feature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏

        //高于等于4.4需要显示通知栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            //设置透明通知栏
            setTranslucentStatus(true);
        }

        //android 7.0及以上 透明通知栏处理
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            // Captured only above API 23, matching the guard in setTintColor that dereferences it.
            window = getWindow();
        }

        //TintManager
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        // Applies the default colour and the matching status bar icon colour to the new window.
        setTintColor(tintColor);
    }

    //TintManager 接口
    public int getTintColor(){
        return tintColor;
    }

    public static void setTintColor(int color){
        tintManager.setTintColor(color);

        //android 7.0及以上 透明通知栏处理
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            //取得根视图
            mDecorView = window.getDecorView();
            //取消透明状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Undoes the translucent flag from onCreate so the window draws a transparent bar
                // background itself.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            //根据背景色深浅设置状态栏文字颜色
            if (isLightColor(color)) {
                //设置状态栏字体为深色
                mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                //设置状态栏文字为白色
                mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            //由窗口绘制系统栏背景
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏透明
            }
        }
    }

    //是否是浅色(白色等)
    private static boolean isLightColor(int color) {
        // Luminance is 0 for black and 1 for white; 0.5 or more counts as light and switches to
        // dark icons.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    //设置透明通知栏
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit changes; other flags in the copied attributes are
            // kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



}
