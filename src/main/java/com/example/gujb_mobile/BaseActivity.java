/*
 * Base activity that hides the title bar, loads the saved jsessionid and tints the status and
 * navigation bars with one shared colour. The tint manager, window and decor view are static, so
 * setTintColor always acts on whichever subclass instance ran onCreate last, and it needs some
 * instance to have been created first. Static helpers let other code finish a list of registered
 * activities (add, then toExit) or one recorded activity (addGujbActivity, then exitActivity).
 * Subclasses call initCommonTitle after setContentView to bind the shared header views, and pair
 * showDialog with dismissDialog for a loading dialog.
 */
package com.example.gujb_mobile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

//基础Activity
public class BaseActivity extends Activity {

    /**
     * Stays empty when no session id has been saved under the "jsessionid" key.
     */
    public String jsessionid = "";
    public SharedPreferences sp;
    //TintManager
    private static int tintColor = 0xff003660;//#003660
    /**
     * Static and shared by every instance; each onCreate replaces it with a manager for the new
     * window.
     */
    private static SystemBarTintManager tintManager;
    private static Activity mActivity;
    /**
     * Activities registered through add stay here until they are destroyed or toExit finishes
     * them and clears the list.
     */
    private static List<Activity> activitys = new ArrayList<>();
    private LodingActivity lodingActivity;
    public  ImageButton ib_dongmq_fatie_back;
    public  TextView title;
    public    TextView action ;
    public   ImageButton mIb_dongmq_fatie_other;

    //android 7.0及以上 透明通知栏处理
    private static Window window;
    /**
     * Set by setTintColor from the static window, so it belongs to the last created instance.
     */
    private static View mDecorView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is set, which is why subclasses call setContentView only
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏

        // The preferences file and the key are both named "jsessionid"; other screens read the
        // same file to pick up a new session.
        sp = getSharedPreferences("jsessionid",MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid","");

        //高于等于4.4需要显示通知栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            //设置透明通知栏
            setTranslucentStatus(true);
        }

        //android 7.0及以上 透明通知栏处理
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            // The window is captured only above API 23, the same condition setTintColor checks
            // before using it.
            window = getWindow();
        }

        //TintManager
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        // Applies the default colour so each new window starts tinted and gets the matching status
        // bar icon colour.
        setTintColor(tintColor);
    }

    //TintManager 接口
    public int getTintColor(){
        return tintColor;
    }

    public static void setTintColor(int color){
        // Tints the bar views of the tint manager, which belongs to the most recently created
        // instance.
        tintManager.setTintColor(color);

        //android 7.0及以上 透明通知栏处理
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            //取得根视图
            mDecorView = window.getDecorView();
            //取消透明状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The translucent flag set in onCreate is removed again here; the window then
                // draws the bar background itself, made transparent below, while LAYOUT_FULLSCREEN
                // lets content sit under the bar.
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
        // calculateLuminance returns relative luminance from 0 (black) to 1 (white); 0.5 is the
        // cut-off between light and dark.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    //设置透明通知栏
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared, so other window flags survive;
            // setAttributes applies the changed copy.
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

    @Override
    protected void onDestroy() {
        // Unregisters the instance so toExit never finishes an already destroyed activity;
        // removing one that was never added changes nothing.
        activitys.remove(this);
        super.onDestroy();
    }

    /**
     * 添加Activity到列表
     */
    public static void add(Activity a) {
        // No duplicate check: an activity added twice is listed twice and finished twice by
        // toExit.
        activitys.add(a);
    }

    /**
     * 记录单个Activity
     */
    public static void addGujbActivity(Activity a) {
        // Holds a single activity; each call replaces the previous one.
        mActivity=a;
    }

    /**
     * 关闭记录的单个Activity
     */
    public static void exitActivity() {
            // Does nothing when no activity was recorded; the reference isn't cleared after
            // finish, so a later call targets the same instance again.
            if (mActivity!=null) {
                mActivity.finish();
            }
    }

    /**
     * 关闭列表中的所有Activity
     */
    public static void toExit() {
        // finish only requests destruction, so onDestroy's remove runs later and the list doesn't
        // change during the loop; clear then empties it.
        for (Activity activity : activitys) {
            activity.finish();
        }
        activitys.clear();
    }
    //获得相同的控件
    public void initCommonTitle()  {
        // These ids must exist in the subclass layout; findViewById returns null for any that are
        // absent.
        ib_dongmq_fatie_back = (ImageButton)findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
         mIb_dongmq_fatie_other=(ImageButton) findViewById(R.id.ib_dongmq_fatie_other);
    }
 public  void showDialog(){
     // DialogUtil hands the created dialog back through the callback, and it is kept so
     // dismissDialog can close it.
     DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
         @Override
         public void set(LodingActivity lod) {
             lodingActivity=lod;
         }
     });
 }
 public  void dismissDialog(){
     // Before any showDialog call lodingActivity is still null here.
     DialogUtil.dismissDialog(lodingActivity);
 }
    public void showToast(String str) {
        // Shows the text with the fixed hint icon.
        ToastUtil.showTwo(this, str, R.drawable.tishi);
    }

}
