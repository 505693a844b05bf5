/*
 * Shows one research report, picked by the "cid" intent extra, as native header fields plus a
 * WebView body. onCreate reads the saved theme and the intent extras, builds the presenter and
 * binds the views. Each onResume rereads the session id and asks the presenter for data. The
 * record handed to refreshAdapter fills the header, loads the WebView and sets balance, MarketCode
 * and MarketName; the click handlers and the pay popup read these later, so before that they hold
 * empty strings. The theme flag is saved under "bgColor" and added as a colour parameter to both
 * the page URL and the share URL.
 */
package com.example.gujb_mobile.index.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.gujb_mobile.wxapi.WXPayEntryActivity;
import com.example.iview.report.IGujbReportView;
import com.example.presenter.report.GujbReportPresenter;
import com.example.util.DialogUtil;
import com.example.util.PopupWindowsUtils;
import com.example.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:研报页面
 */
public class GujbReportActivity extends BaseActivity implements View.OnClickListener, IGujbReportView {

    /**
     * Share button in the header; made visible by refreshAdapter and handled by the
     * ib_dongmq_fatie_other case in onClick.
     */
    private ImageButton mIb_dongmq_fatie_other;
    private Button mBtn_report_gujb_jc, mBtn_report_gujb_zs;
    private TextView mTv_report_gujb_name, mTv_report_gujb_pf, mTv_report_gujb_sm,
            mTv_report_gujb_hy, mTv_report_gujb_jzc, mTv_report_gujb_zzc, mTv_report_gujb_zsr,
            mTv_report_gujb_mgjg, mTv_report_gujb_mgsx, mTv_report_gujb_jlr, mTv_report_gujb_detail,
            mTv_report_gujb_add, mTv_report_gujb_do, mTv_report_gujb_author, mTv_report_gujb_change;

    /**
     * MarketCode, MarketName and balance are overwritten by each refreshAdapter call, while cid is
     * taken from the intent in onCreate and used in every request and URL built here.
     */
    private String MarketCode = "", MarketName = "", balance = "", cid = "";
    /**
     * Preferences file "bgColor" whose int key of the same name holds the theme flag; read in
     * onCreate and rewritten on each toggle.
     */
    public SharedPreferences sp_bg;
    /**
     * Opened in onResume, which always runs before any click, and written by the market-detail
     * click with the current code and name.
     */
    private SharedPreferences spp;
    private WebView mWebView_report_gujb;
    private AlertDialog myDialog = null;
    private LinearLayout mLl_report_gujb;
    /**
     * The base URL already carries a query string, so initWebView appends every further parameter
     * with "&".
     */
    private String urlPath = "https://www.stockapp.example/yanBaoMobile/showYanBaoMobile.html?mobileType=ad";
    private GujbReportPresenter mPresenter;//presenter
    private PopupWindows mPopupWindows;
    /**
     * type defaults to 1 when the extra is absent; 1 shows the author line and puts the
     * presenter's userId into the share link. mBgColor 1 means dark background with white text,
     * any other value light background with black text.
     */
    private int type = 1, mBgColor = 1;
    /**
     * shareUrl ends with "?", so onClick appends "cid=" straight after it without a separator.
     */
    private String imgUrl = "https://www.stockapp.example/other/imgs/uc/logo3.png", shareUrl = "https://www.stockapp.example/yanBaoMobile/showYanBaoMobileFx.html?", shareTitle = "", content = "股金宝智能研报由股金宝研报工具一键生成";
    /**
     * Handle to the loading dialog, assigned through the DialogUtil callback in showDialog and
     * passed back to DialogUtil to close it.
     */
    private LodingActivity lodingActivity;
    /**
     * intent
     */
    private Intent mIntent;

    /**
     * Releases the presenter and destroys the WebView when the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mWebView_report_gujb != null) {
            mWebView_report_gujb.destroy();
        }
    }

    /**
     * Runs on every return to the foreground, so the report and balance are fetched again, for
     * example after coming back from the recharge screen. jsessionid is reread here so later page
     * loads and the unlock request use the current session.
     */
    @Override
    protected void onResume() {
        super.onResume();
        spp = getSharedPreferences("MarketCode", Context.MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("jsessionid", jsessionid);
        map.put("mobileType", "ad");
        mPresenter.getData(map);
    }

    /**
     * Closes the loading dialog opened by showDialog.
     */
    @Override
    public void dismissDialog() {
        DialogUtil.dismissDialog(lodingActivity);
    }

    /**
     * Order matters: mIntent must be set before initTitle reads the "title" extra, and mBgColor
     * must be read before initView picks the colours. The presenter is built here so that onResume
     * can call getData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_gujb);
        setTintColor(getResources().getColor(R.color.main_0F1A2D));
        BaseActivity.addGujbActivity(this);
        //读取切换黑色白底的状态
        sp_bg = getSharedPreferences("bgColor",
                this.MODE_PRIVATE);
        mBgColor = sp_bg.getInt("bgColor", 1);
        //接收意图
        mIntent = getIntent();
        cid = mIntent.getStringExtra("cid");
        type = mIntent.getIntExtra("type", 1);
        //创建presenter
        mPresenter = new GujbReportPresenter(this, this, this);
        //初始化标头
        initTitle();
        //初始化布局
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {

        // Binds the header views, wires clicks, configures the WebView and applies the author line
        // and the saved colour theme.
        mTv_report_gujb_name = (TextView) findViewById(R.id.tv_report_gujb_name);
        mTv_report_gujb_pf = (TextView) findViewById(R.id.tv_report_gujb_pf);
        mTv_report_gujb_sm = (TextView) findViewById(R.id.tv_report_gujb_sm);
        mTv_report_gujb_hy = (TextView) findViewById(R.id.tv_report_gujb_hy);
        //基础
        mBtn_report_gujb_jc = (Button) findViewById(R.id.btn_report_gujb_jc);
        //做市
        mBtn_report_gujb_zs = (Button) findViewById(R.id.btn_report_gujb_zs);

        mTv_report_gujb_zsr = (TextView) findViewById(R.id.tv_report_gujb_zsr);
        mTv_report_gujb_zzc = (TextView) findViewById(R.id.tv_report_gujb_zzc);
        mTv_report_gujb_jlr = (TextView) findViewById(R.id.tv_report_gujb_jlr);
        mTv_report_gujb_jzc = (TextView) findViewById(R.id.tv_report_gujb_jzc);
        mTv_report_gujb_mgjg = (TextView) findViewById(R.id.tv_report_gujb_mgjg);
        mTv_report_gujb_mgsx = (TextView) findViewById(R.id.tv_report_gujb_mgsx);
        mTv_report_gujb_detail = (TextView) findViewById(R.id.tv_report_gujb_detail);
        mTv_report_gujb_add = (TextView) findViewById(R.id.tv_report_gujb_add);
        mTv_report_gujb_do = (TextView) findViewById(R.id.tv_report_gujb_do);
        mWebView_report_gujb = (WebView) findViewById(R.id.webView_report_gujb);
        // Registers the WebView with StatService page tracking.
        StatService.trackWebView(this, mWebView_report_gujb, null);
        mTv_report_gujb_author = (TextView) findViewById(R.id.tv_report_gujb_author);
        mLl_report_gujb = (LinearLayout) findViewById(R.id.ll_report_gujb);
        mTv_report_gujb_change = (TextView) findViewById(R.id.tv_report_gujb_change);
        //点击事件设置
        mTv_report_gujb_sm.setOnClickListener(this);
        mTv_report_gujb_detail.setOnClickListener(this);
        mTv_report_gujb_add.setOnClickListener(this);
        mTv_report_gujb_do.setOnClickListener(this);
        mTv_report_gujb_change.setOnClickListener(this);

        //获取WebView设置
        WebSettings settings = mWebView_report_gujb.getSettings();
        //加载js
        settings.setJavaScriptEnabled(true);
        // A wide viewport plus overview mode scales the report page to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //Android 5.0起按兼容模式加载http与https混合的网页
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, mixed http and https content is loaded in compatibility mode.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView_report_gujb.requestFocus();
        // shouldOverrideUrlLoading returns true in every branch, so the WebView never navigates on
        // its own; ordinary links are loaded again by hand in the else branch.
        mWebView_report_gujb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link to the download page opens the unlock popup over this screen instead of
                // navigating; the popup reads balance to choose its button text.
                if (url != null && url.contains("versions/xiaZai.html")) {
                    mPopupWindows = new PopupWindows(GujbReportActivity.this, mTv_report_gujb_add);
                    mPopupWindows.setOutsideTouchable(true);
                } else if (url != null && url.contains("dbfxMobile")) {
                    Intent intent = new Intent(GujbReportActivity.this, DuPontAnalysisActivity.class);
                    intent.putExtra("url", url);
                    GujbReportActivity.this.startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the loading dialog that initWebView(true) opened once the page has
                // loaded.
                DialogUtil.dismissDialog(lodingActivity);
                super.onPageFinished(view, url);
            }

        });

        // The author line appears only for type 1 and uses the saved username, falling back to
        // "当前登录用户".
        if (type == 1) {
            mTv_report_gujb_author.setVisibility(View.VISIBLE);
            String author = "本研报由" + sp.getString("username", "当前登录用户") + "通过股金宝研报工具制作而成";
            mTv_report_gujb_author.setText(author);
        } else {
            mTv_report_gujb_author.setVisibility(View.GONE);
        }

        // Applies the saved theme: flag 1 gives a dark background with white text, anything else a
        // white background with black text; the toggle label always names the other theme.
        if (mBgColor == 1) {
            getChildView(mLl_report_gujb, this, R.color.white);
            mLl_report_gujb.setBackgroundColor(getResources().getColor(R.color.main_0F1A2D));
            mTv_report_gujb_change.setText("切换白底");
        } else {
            mLl_report_gujb.setBackgroundColor(getResources().getColor(R.color.white));
            getChildView(mLl_report_gujb, this, R.color.black);
            mTv_report_gujb_change.setText("切换黑底");
        }


    }

    /**
     * 初始化标头
     */
    private void initTitle() {
        // Binds the inherited header views; the "title" extra is shown as the title and also kept
        // as shareTitle for sharing.
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        mIb_dongmq_fatie_other = (ImageButton) findViewById(R.id.ib_dongmq_fatie_other);
        ib_dongmq_fatie_back.setOnClickListener(this);
        mIb_dongmq_fatie_other.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        shareTitle = mIntent.getStringExtra("title");
        title.setText(shareTitle);
        action.setVisibility(View.GONE);
    }

    /**
     * 设置网址
     *
     * @param isShow
     */
    public void initWebView(boolean isShow) {

        // Builds the page URL from the current fields. Example: jsessionid "abc", cid "12", type
        // 1, mBgColor 1 gives the base URL + "&jsessionid=abc&cid=12&type=1&colour=black". Passing
        // true shows the loading dialog, which onPageFinished closes.
        if (isShow) {
            showDialog();
        }
        String resultURL = urlPath + "&jsessionid=" + jsessionid + "&cid=" + cid + "&type=" + type;
        if (mBgColor == 1) {
            resultURL += "&colour=black";
        } else {
            resultURL += "&colour=white";
        }
        mWebView_report_gujb.loadUrl(resultURL);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.ib_dongmq_fatie_other:
                // The userId is added only for type 1; otherwise it is empty. Example: cid "12",
                // type 2, mBgColor 2 gives shareUrl + "cid=12&type=2&userId=&colour=white".
                String resultUrlShare = "";
                if (type == 1) {
                    resultUrlShare = mPresenter.userId;
                }
                resultUrlShare = shareUrl + "cid=" + cid + "&type=" + type + "&userId=" + resultUrlShare;
                if (mBgColor == 1) {
                    resultUrlShare = resultUrlShare + "&colour=black";
                } else {
                    resultUrlShare = resultUrlShare + "&colour=white";
                }
                Utils.showShare(GujbReportActivity.this, resultUrlShare, shareTitle, imgUrl, content);
                break;
            //免责声明
            case R.id.tv_report_gujb_sm:
                intent.setClass(this, DisclaimerActivity.class);
                startActivity(intent);
                break;
            //市场详情
            case R.id.tv_report_gujb_detail:
                // commit writes the code and name synchronously during this click handler.
                startActivity(new Intent(this, MarketDteailActivity.class));
                SharedPreferences.Editor editor = spp.edit();
                editor.putString("MarketCode", MarketCode);
                editor.putString("MarketName", MarketName);
                editor.commit();
                break;
            //添加自选股
            case R.id.tv_report_gujb_add:
                // Shows the add-to-watchlist group chooser for the current MarketCode, using the
                // presenter's request queue and anchored on the title view.
                new PopupWindowsUtils(GujbReportActivity.this, mPresenter.requestQueue, title).showGroupByOptional(MarketCode);
                break;

            //评论
            case R.id.tv_report_gujb_do:
                // Opens the comment screen for this security; the code goes in the "code" extra.
                Intent commtent_intent = new Intent(this, MarkReportContentActivity.class);
                commtent_intent.putExtra("code", MarketCode);
                startActivity(commtent_intent);
                break;
            //切换研报风格
            case R.id.tv_report_gujb_change:
                // Only flag 2 switches to dark (1); every other value switches to light (2).
                // Either way the page is reloaded with a loading dialog so the web body matches
                // the new colours, and the flag is committed so the next onCreate restores it.
                if (mBgColor == 2) {
                    getChildView(mLl_report_gujb, this, R.color.white);
                    mLl_report_gujb.setBackgroundColor(getResources().getColor(R.color.main_0F1A2D));
                    mBgColor = 1;
                    mTv_report_gujb_change.setText("切换白底");
                    initWebView(true);
                } else {
                    mLl_report_gujb.setBackgroundColor(getResources().getColor(R.color.white));
                    getChildView(mLl_report_gujb, this, R.color.black);
                    mBgColor = 2;
                    mTv_report_gujb_change.setText("切换黑底");
                    initWebView(true);
                }
                SharedPreferences.Editor editor_bg = sp_bg.edit();
                editor_bg.putInt("bgColor", mBgColor);
                editor_bg.commit();
                break;
        }
    }

    @Override
    public void showDialog() {
        // Shows the loading dialog and keeps the instance it hands back, so dismissDialog and
        // onPageFinished can close it.
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity activity) {
                lodingActivity = activity;
            }
        });
    }

    /**
     * 刷新Adapter
     */
    @Override
    public void refreshAdapter(Map<String, Object> map) {
        // Loads the page first without a dialog, then fills the header. Every key read below has
        // toString called on it, so the record is expected to contain all of them as non-null
        // values.
        initWebView(false);
        balance = map.get("balance").toString();
        MarketCode = map.get("SECURITYCODE").toString();
        MarketName = map.get("SECURITYNAME").toString();
        // Codes containing "A" hide the market-detail and add-to-watchlist actions; an empty code
        // shows them.
        if (!TextUtils.isEmpty(MarketCode) && MarketCode.contains("A")) {
            mTv_report_gujb_detail.setVisibility(View.GONE);
            mTv_report_gujb_add.setVisibility(View.GONE);
        } else {
            mTv_report_gujb_detail.setVisibility(View.VISIBLE);
            mTv_report_gujb_add.setVisibility(View.VISIBLE);
        }
        mIb_dongmq_fatie_other.setVisibility(View.VISIBLE);
        mTv_report_gujb_name.setText(MarketName + "(" + MarketCode + ")");
        mWebView_report_gujb.setVisibility(View.VISIBLE);

        // Money figures get the "万" suffix and the two price fields the "元" suffix, each shown as
        // sent.
        mTv_report_gujb_pf.setText(map.get("TOTAL_RATE").toString());
        mTv_report_gujb_hy.setText(map.get("YIJI").toString() + " - " + map.get("ERJI").toString());
        mTv_report_gujb_zsr.setText(map.get("zrl").toString() + "万");
        mTv_report_gujb_zzc.setText(map.get("zzc").toString() + "万");
        mTv_report_gujb_jlr.setText(map.get("jlr").toString() + "万");
        mTv_report_gujb_jzc.setText(map.get("jzc").toString() + "万");
        mTv_report_gujb_mgjg.setText(map.get("close").toString() + "元");
        mTv_report_gujb_mgsx.setText(map.get("sy").toString() + "元");
        // "--" counts as no tier and hides the badge; "创新层" shows "创" with its own background, and
        // any other tier shows "基".
        String SUBLEVEL = Utils.getString(map.get("SUBLEVEL").toString(), "--");
        if (!"--".equals(SUBLEVEL)) {
            if ("创新层".equals(SUBLEVEL)) {
                mBtn_report_gujb_jc.setText("创");
                mBtn_report_gujb_jc.setBackgroundResource(R.drawable.chuangxin_button);
                mBtn_report_gujb_jc.setVisibility(View.VISIBLE);
            } else {
                mBtn_report_gujb_jc.setText("基");
                mBtn_report_gujb_jc.setBackgroundResource(R.drawable.jichu_button);
                mBtn_report_gujb_jc.setVisibility(View.VISIBLE);
            }
        } else {
            mBtn_report_gujb_jc.setVisibility(View.GONE);
        }
        // "--" hides the badge; "做市" shows "市" and any other value shows "竞", both with the same
        // background.
        String MARKETCOUNT = Utils.getString(map.get("MARKETCOUNT").toString(), "--");
        if (!"--".equals(MARKETCOUNT)) {
            if ("做市".equals(MARKETCOUNT)) {
                mBtn_report_gujb_zs.setText("市");
            } else {
                mBtn_report_gujb_zs.setText("竞");
            }
            mBtn_report_gujb_zs.setBackgroundResource(R.drawable.xieyi_zuoshi_button);
            mBtn_report_gujb_zs.setVisibility(View.VISIBLE);
        } else {
            mBtn_report_gujb_zs.setVisibility(View.GONE);
        }
    }

    /**
     * After a payment the unlock popup is closed if it is still showing and the page is reloaded
     * without a dialog, so the unlocked content appears.
     */
    @Override
    public void paySuccess(boolean isSuccess) {
        //支付成功
        if (mPopupWindows != null && mPopupWindows.isShowing()) {
            mPopupWindows.dismiss();
        }
        initWebView(false);
    }

    /**
     * 获取View子节点
     *
     * @param targetView
     */
    private void getChildView(ViewGroup targetView, Context context, int color) {
        // Walks the whole view tree depth first and sets the text colour of every TextView,
        // Buttons included, except the rating and the two badges, which keep their own colours.
        int count = targetView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = targetView.getChildAt(i);
            if (child instanceof ViewGroup) {
                // 递归子节点
                getChildView((ViewGroup) child, context, color);
            } else if (child instanceof TextView &&
                    child.getId() != R.id.tv_report_gujb_pf &&
                    child.getId() != R.id.btn_report_gujb_jc &&
                    child.getId() != R.id.btn_report_gujb_zs) {
                ((TextView) child).setTextColor(context.getResources().getColor(color));
            }
        }

    }


    /**
     * PopupWindows
     */
    public class PopupWindows extends PopupWindow implements View.OnClickListener {

        /**
         * The constructor builds and immediately shows a full-screen, focusable popup at the
         * bottom of parent. The button reads "立即解锁" when balance parses to an integer of 3 or
         * more, for example "5", and otherwise offers to recharge, for example when balance is "".
         */
        public PopupWindows(Context mContext, View parent) {

            View view = View
                    .inflate(mContext, R.layout.layout_report_pay, null);
            TextView mTv_report_pay_price = (TextView) view.findViewById(R.id.tv_report_pay_price);
            TextView mTv_report_pay_ye = (TextView) view.findViewById(R.id.tv_report_pay_ye);
            TextView mTv_report_pay = (TextView) view.findViewById(R.id.tv_report_pay);
            mTv_report_pay_ye.setText("当前账户余额：" + balance + "股金豆");
            if (!TextUtils.isEmpty(balance) && Integer.parseInt(balance) >= 3) {
                mTv_report_pay.setText("立即解锁");
            } else {
                mTv_report_pay.setText("余额不足，前去充值");
            }
            mTv_report_pay.setOnClickListener(this);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            CardView ll_popup = (CardView) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            // A touch that reaches the root view closes the popup; returning false leaves the
            // event unconsumed.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dismiss();
                    return false;
                }
            });
        }

        @Override
        public void onClick(View v) {
            // With a balance of 3 or more, asks the presenter to spend beans with id = cid and
            // type "2" and leaves the popup open for paySuccess to close. Otherwise opens the
            // recharge screen and closes the popup.
            switch (v.getId()) {
                case R.id.tv_report_pay:
                    if (!TextUtils.isEmpty(balance) && Integer.parseInt(balance) >= 3) {
                        Map<String, String> map = new HashMap<>();
                        map.put("id", cid);
                        map.put("jsessionid", jsessionid);
                        map.put("mobileType", "ad");
                        map.put("type", "2");
                        mPresenter.beanConsumption(map);
                    } else {
                        Intent intent = new Intent(GujbReportActivity.this, WXPayEntryActivity.class);
                        startActivity(intent);
                        dismiss();
                    }
                    break;
            }
        }
    }


}
