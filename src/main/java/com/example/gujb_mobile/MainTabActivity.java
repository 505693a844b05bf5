/*
 * Main screen that hosts five fragment tabs in a FragmentTabHost and draws their bottom
 * indicators. initView builds each indicator through getTabItemView, which also stores it in map
 * under its label; setOnclic then uses that map to paint every tab grey and the chosen one
 * highlighted. Switching to the forecast tab sends a login-check POST and opens LoginActivity when
 * the returned state differs from "101101". Back is a press-twice-to-exit scheme whose flag a
 * handler clears after one second, and onNewIntent switches tab from an extra when an existing
 * instance is reused.
 */
package com.example.gujb_mobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.fragment.forecast.ForecastFragment;
import com.example.fragment.index.IndexFragment;
import com.example.fragment.optional.OptionalFragment;
import com.example.fragment.quotes.QuotesFragment;
import com.example.fragment.user.MyFragment;
import com.example.util.ToastUtil;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主界面activity
 **/
public class MainTabActivity extends BaseFragmentActivity {

    //定义FragmentTabHost对象
    public static FragmentTabHost mTabHost;

    //定义一个布局
    private LayoutInflater layoutInflater;

    //定义数组来存放Fragment界面
    @SuppressWarnings("rawtypes")
    private Class fragmentArray[] = {IndexFragment.class, QuotesFragment.class,
            OptionalFragment.class, ForecastFragment.class, MyFragment.class};
    //底部显示图片
    private int mImageViewArray[] = {R.drawable.shouye_b, R.drawable.hangqing_b, R.drawable.zhongchou_b,
            R.drawable.yuce_b, R.drawable.wode_b};
    /**
     * Selected icons; index i in this array, mImageViewArray, mTextviewArray and fragmentArray all
     * describe the same tab.
     */
    private int mImageViewArrayb[] = {R.drawable.shouye_r, R.drawable.hangqing_r, R.drawable.zhongchou_r,
            R.drawable.yuce_r, R.drawable.wode_r};
    //textview
    private String mTextviewArray[] = {"首页", "行情", "自选", "估值预测", "我的"};
    /**
     * Indicator views keyed by tab label, filled in getTabItemView; setOnclic needs every label
     * present, so it must run after all tabs are added.
     */
    private Map<String, View> map = new HashMap<String, View>();
    private RequestQueue requestQueue;
    private SharedPreferences getSessionIdSp;
    /**
     * Re-read in onResume so a login made on another screen is sent with the next check.
     */
    private String jsessionid;
    private String mainTabExtra;
    /**
     * Cleared on every back key press.
     */
    private SharedPreferences versionSp;

    /**
     * 双击退出程序标签
     */
    boolean flag;


    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_layout);

        // Loaded before initView and used only by onKeyDown.
        versionSp = getSharedPreferences("versionUpdate", Activity.MODE_PRIVATE);
        initView();
    }

    /**
     * 初始化组件
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        getSessionIdSp = getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
        jsessionid = getSessionIdSp.getString("jsessionid", "");
        //实例化Volley 请求队列
        requestQueue = Utils.getRequestQueue(requestQueue, this);

        //实例化布局对象
        layoutInflater = LayoutInflater.from(this);
        //实例化TabHost对象，得到TabHost
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to come before addTab; fragments are placed in the realtabcontent container.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);

        //得到fragment的个数
        int count = fragmentArray.length;
        // Tabs are added in array order, and each label doubles as the tab tag passed to the
        // change listener.
        for (int i = 0; i < count; i++) {
            //为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            //将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        // The listener is attached only after this, so the first tab is highlighted by a direct
        // call.
        setOnclic("首页");
        //监听Tab切换事件
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                setOnclic(s);
                //是否登录或者登录过期判断是否进入ForecastActivity页面
                if (s == mTextviewArray[3]) {
                    // The forecast fragment is shown either way; the check only decides whether
                    // the login screen is opened on top.
                    isLogin("ForecastFragment");
                }
            }
        });

    }

    /**
     * 是否登录
     *
     * @param s 来源页面标识
     */
    public void isLogin(final String s) {
        //网络请求
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.fund-app.example/userinfo/appIsLogin.html", new Response.Listener<String>() {
            @Override
            public void onResponse(String s1) {
                try {
                    // Expects a JSON object with a "state" field; a parse failure or missing field
                    // lands in the catch and nothing happens.
                    JSONObject object = new JSONObject(s1);
                    String state = object.getString("state");
                    // Every state except "101101" opens the login screen, and only when the check
                    // came from the forecast tab; the extra tells LoginActivity where the user
                    // came from.
                    if (!"101101".equals(state)) {
                        if ("ForecastFragment".equals(s)) {
                            Intent intent = new Intent(MainTabActivity.this, LoginActivity.class);
                            intent.putExtra("ForecastFragment", "ForecastFragment");
                            startActivity(intent);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, so the user simply stays on the forecast tab.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The session id is sent only when one is stored; otherwise the body carries just
                // mobileType.
                if (!TextUtils.isEmpty(jsessionid)) {
                    map.put("jsessionid", jsessionid);
                }
                map.put("mobileType", "ad");
                return map;
            }
        };
        // Utils prepares the request with this activity before it is queued; onDestroy passes the
        // same activity to Utils.cancelAllRequest.
        Utils.setTimeOutTag(request, this);
        requestQueue.add(request);

    }

    @Override
    protected void onResume() {
        super.onResume();
        getSessionIdSp = getSharedPreferences("jsessionid", Activity.MODE_PRIVATE);
        jsessionid = getSessionIdSp.getString("jsessionid", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Utils.cancelAllRequest(requestQueue, this);
    }

    //给Tab按钮设置图标和文字
    @SuppressLint("InflateParams")
    private View getTabItemView(int index) {
        // Inflated without a parent; the tab host attaches the view when the spec is added.
        @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextviewArray[index]);
        // Recorded under its label so setOnclic can find it later.
        map.put(mTextviewArray[index], view);
        return view;
    }

    // 底部图片点击效果
    public void setOnclic(String s) {
        // First resets every tab to its normal icon and grey text, then highlights only the chosen
        // one below.
        for (int i = 0; i < mImageViewArray.length; i++) {
            View view = map.get(mTextviewArray[i]);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            imageView.setImageResource(mImageViewArray[i]);
            TextView textView = (TextView) view.findViewById(R.id.textview);
            textView.setTextColor(0xff898989);
        }
        View view = map.get(s);
        // Maps the label to its index, for example 自选 gives 2, so mImageViewArrayb[2] is shown;
        // the view itself comes from map by the same label.
        int in = 0;
        if (s.equals(mTextviewArray[0])) {
            in = 0;
        }
        if (s.equals(mTextviewArray[1])) {
            in = 1;
        }
        if (s.equals(mTextviewArray[2])) {
            in = 2;
        }
        if (s.equals(mTextviewArray[3])) {
            in = 3;
        }
        if (s.equals(mTextviewArray[4])) {
            in = 4;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArrayb[in]);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        // The highlight colour equals the default bar tint.
        textView.setTextColor(0xff003660);
    }


    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key super is skipped and false is returned, so exit alone decides whether
        // the app leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            // The versionUpdate preferences are cleared on every back press, including the first
            // one that only shows the toast.
            versionSp.edit().clear().commit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    public void exit() {
        // The first press sets flag and schedules its reset after 1000 ms; a second press before
        // then exits. Presses at 0 ms and 600 ms leave the app, while presses at 0 ms and 1200 ms
        // just show the toast twice.
        if (!flag) {
            flag = true;
            ToastUtil.showTwo(getApplicationContext(), "再按一次退出程序", R.drawable.tishi);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            // Brings up the home screen before this activity finishes.
            Intent intent_home = new Intent(Intent.ACTION_MAIN);
            intent_home.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent_home);
            finish();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message clears the flag; exit sends the only one.
            flag = false;
        }
    };


    @Override
    protected void onNewIntent(Intent intent)//复用已有实例时，根据传入的参数切换Tab
    {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this intent instead of the one that first started the
        // activity.
        setIntent(intent);

        mainTabExtra = getIntent().getStringExtra("MainTabActivity");
        if (!TextUtils.isEmpty(mainTabExtra)) {
            // The extra value chooses the tab index, e.g. "MainTabActivity4" selects 4; unknown
            // values leave the tab unchanged. An actual tab change runs the listener, so setOnclic
            // repaints and index 3 also triggers the login check.
            if ("MainTabActivity2".equals(mainTabExtra)) {
                //自选
                mTabHost.setCurrentTab(2);
            } else if ("MainTabActivity4".equals(mainTabExtra)) {
                //我的
                mTabHost.setCurrentTab(4);
            } else if ("MainTabActivity1".equals(mainTabExtra)) {
                //首页
                mTabHost.setCurrentTab(0);
            } else if ("MainTabActivity3".equals(mainTabExtra)) {
                //估值预测
                mTabHost.setCurrentTab(3);
            }
        }

    }
}
