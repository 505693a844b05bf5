/*
 * Shows a road-show introduction page in a WebView and offers two actions: calling the number
 * passed in the launching intent, and applying to publish a road show. The call action asks for
 * the CALL_PHONE permission at runtime on API 23 and above, and then callPhone starts an
 * ACTION_CALL intent. The apply action chains two POST requests on one Volley queue:
 * roadShowReleaseAccredited checks whether the user may publish, and only when the server returns
 * code 1 does it call roadShowRole, whose reply opens RoadPublishActivity. Both requests send the
 * session id from the preferences opened in onCreate.
 */
package com.example.gujb_mobile.dataCenter.roadshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.util.CheckPermissionsWithRationaleAdapter;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 路演介绍
 * */
public class RoadIntroduceActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private RequestQueue requestQueue;
    private LinearLayout mLlRoadPublishCall;
    private LinearLayout mLlRoadPublishNeed;
    /**
     * Number dialled by callPhone, taken from the "phone" extra of the launching intent.
     */
    private String telPhone = "";
    /**
     * Must be set before initView runs, because initWebViewSettings loads this address at its end.
     */
    private String loadUrl = "";
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_introduce);

        mContext = this;
        // These preferences are read again inside each request's getParams, not only here.
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        telPhone = getIntent().getStringExtra("phone");
        loadUrl = "https://www.roadshow-host.example/roadShow/profile.html";
        // Called last so that loadUrl and the preferences are ready before the page load and any
        // click.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Gets the queue built in initView and the same activity that each request was passed with
        // to Utils.setTimeOutTag.
        Utils.cancelAllRequest(requestQueue,this);
    }

    private void initView() {
        ImageButton ibRoadPublishBack = findViewById(R.id.ib_dongmq_fatie_back);
        TextView tvTitle = findViewById(R.id.title);
        TextView tvTitleRight = findViewById(R.id.action);

        tvTitle.setText("路演介绍");
        tvTitleRight.setVisibility(View.GONE);
        ibRoadPublishBack.setOnClickListener(this);

        mLlRoadPublishCall = findViewById(R.id.ll_road_publish_call);
        mLlRoadPublishNeed = findViewById(R.id.ll_road_publish_need);
        mWebView = findViewById(R.id.webview_road_publish);
        mLlRoadPublishCall.setOnClickListener(this);
        mLlRoadPublishNeed.setOnClickListener(this);

        // Built here, before any click listener can fire, so both request methods can add to it.
        requestQueue = Utils.getRequestQueue(requestQueue,this);
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        // The view is null only when the layout has no view with this id.
        if (mWebView != null) {
            //保证webview能获取到焦点
            mWebView.requestFocusFromTouch();
            WebSettings webSettings = mWebView.getSettings();
            //设置WebView是否使用其内置的变焦机制，其将会显示在屏幕缩放的控制
            webSettings.setDisplayZoomControls(true);
            // 启用或禁用JavaScript对窗口打开使用脚本。此应用程序接口的默认值是false. 这个应用程序接口只能与WebChromeCient结合使用，你可以通过覆写WebChromeClient的onCreateWindow ()这个应用程序接口支持Javascript新窗口。
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            //是否开启数据库存储API权限
            webSettings.setDatabaseEnabled(false);
            //是否开启应用缓存的API权限
            webSettings.setAppCacheEnabled(false);
            //设置是否开启DOM存储API权限
            webSettings.setDomStorageEnabled(true);
            // 启用或禁止WebView访问文件数据
            webSettings.setAllowFileAccess(true); //默认为true
            //启用或禁止WebView中的内容URL访问
            webSettings.setAllowContentAccess(true);
            // 再次允许WebView访问文件数据
            webSettings.setAllowFileAccess(true);
            //启用或禁用JavaScript执行。此应用程序接口的默认值是false
            webSettings.setJavaScriptEnabled(true);
            //设置渲染优先级
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            //是否自动加载图片
            webSettings.setLoadsImagesAutomatically(true);
            //设置默认的文本编码名称
            webSettings.setDefaultTextEncodingName("utf-8");
            //启用或禁用访问file网址
            webSettings.setAllowFileAccessFromFileURLs(false);
            //启动或禁止WebView载入页面到一个普通的屏幕.启用此设置将缩放显示适合全宽
            webSettings.setUseWideViewPort(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
            //支持缩放
            webSettings.setSupportZoom(true);
            //缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //设置布局算法为单列
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            //设置Webview中的滚动条是否覆盖叠加
            mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            mWebView.setVerticalScrollBarEnabled(true);
            mWebView.setHorizontalScrollBarEnabled(true);

            Log.e("---APP---TAG---", "initWebViewSettings: "+loadUrl);

            // Loads only after every setting above is applied, so they hold for this page;
            // LOAD_NO_CACHE makes each visit fetch from the network.
            mWebView.loadUrl(loadUrl);
        } else {
            throw new NullPointerException("webview is null. please use initWebView(WebView webView) method");
        }
    }

    @Override
    public void onClick(View v) {
        // Routes the back button, the call row and the apply row. Any other view does nothing.
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                onBackPressed();
                break;
            case R.id.ll_road_publish_call:
                /**
                 * 如果是6.0以上则动态判断权限
                 * **/
                if(Build.VERSION.SDK_INT >= 23){
                    // From API 23 on, CALL_PHONE must be granted at runtime, so dialling waits for
                    // the grant callback. Older versions have it from install time and dial at
                    // once.
                    getPermission("android.permission.CALL_PHONE");
                }else{
                    callPhone();
                }

                break;
            case R.id.ll_road_publish_need:
                roadShowReleaseAccredited();
                break;
            default:
                break;
        }
    }

    private void callPhone(){
        Intent intent = new Intent();
        intent.setAction(intent.ACTION_CALL);
        // A telPhone of "4001234567" gives "tel:4001234567". ACTION_CALL places the call directly
        // rather than opening the dialer.
        intent.setData(Uri.parse("tel:"+telPhone));
        startActivity(intent);
    }

    /**
     * 获取拨打电话权限
     * */
    public void getPermission(final String... permissions) {
        // The Runnable given with the rationale text calls getPermission again with the same
        // permissions, so a retry repeats the whole check. Dialling happens only in
        // onAllPermissionOk.
        SoulPermission.getInstance().checkAndRequestPermissions(
                Permissions.build(permissions),
                new CheckPermissionsWithRationaleAdapter("如果你拒绝了权限，你将无法拨打电话，请点击授予权限"
                        , new Runnable() {
                    @Override
                    public void run() {
                        getPermission(permissions);
                    }
                }){

                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        callPhone();
                    }
                });
    }

    /**
     * 申请路演判断
     */
    public void roadShowReleaseAccredited() {
        // This dialog is dismissed in every branch below except code 1. In that case it stays up
        // until roadShowRole's listener or error handler dismisses it.
        showDialog();
        StringRequest roadShowReleaseAccreditedStringRequest = new StringRequest(Request.Method.POST,
                "https://www.roadshow-host.example/roadShow/roadShowReleaseAccredited.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String state = jsonObject.optString("state");
                            // The state is compared as a string. A missing or empty state goes to
                            // the last else, which toasts the "info" text.
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // If "data" is absent, optJSONObject returns null and this line
                                // throws; the catch below still dismisses the dialog.
                                int code = data.optInt("code");
                                if (code == 1) {//申请路演的权限已存在跳转路演发布界面
                                    roadShowRole();
                                } else {//弹出引导提示
                                    String msg = "尊敬的" + data.optString("user_name") + "，您好";

                                    // Any code other than 1 is passed on unchanged with a greeting
                                    // built from "user_name", and the dialog is closed right
                                    // after.
                                    VerificatedView.showDeleteDialog((Activity) mContext, code,
                                            msg, "只有发行人、承销商和机构投资者才可以发起路演哦，紧前往身份认证获取发布权限！");
                                    dismissDialog();
                                }
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                // State "200027" shows the nologin text and opens LoginActivity
                                // instead of continuing.
                                ToastUtil.showTwo(mContext, R.string.nologin,R.drawable.tishi);
                                Intent login = new Intent(mContext, LoginActivity.class);
                                startActivity(login);
                                dismissDialog();
                            } else {
                                ToastUtil.showTwo(mContext, jsonObject.optString("info"),R.drawable.tishi);//info为错误信息
                                dismissDialog();
                            }
                        } catch (Exception e) {
                            // Malformed JSON also lands here, so the dialog never stays up after a
                            // bad reply.
                            e.printStackTrace();
                            dismissDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error, not only timeouts, shows the timeOut text.
                showToast(mContext.getResources().getString(R.string.timeOut));
                dismissDialog();
            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                // Volley calls getParams when it builds the body, so the session id is read at
                // send time and picks up a login made after the click.
                jsessionid = sp.getString("jsessionid", "");
                params.put("jsessionid", jsessionid);
                return params;
            }
        };
        // Tagged before it is queued, with the same activity given to Utils.cancelAllRequest in
        // onDestroy.
        Utils.setTimeOutTag(roadShowReleaseAccreditedStringRequest,this);
        requestQueue.add(roadShowReleaseAccreditedStringRequest);
    }

    public void roadShowRole() {
        StringRequest roadShowRoleStringRequest = new StringRequest(Request.Method.POST,
                "https://www.roadshow-host.example/roadShow/roadShowRole.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String state = jsonObject.optString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("100000")) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                String code = data.optString("code");
                                String msg = data.optString("msg");

                                // The code and msg are passed as strings under "codeResult" and
                                // "typeResult". Any non-empty code is forwarded, unlike the check
                                // in roadShowReleaseAccredited.
                                Intent intent = new Intent(mContext, RoadPublishActivity.class);
                                intent.putExtra("typeResult", msg);
                                intent.putExtra("codeResult", code);
                                startActivity(intent);
                            } else if (!TextUtils.isEmpty(state) && state.equals("200027")) {
                                // Same state "200027" handling as in roadShowReleaseAccredited.
                                ToastUtil.showTwo(mContext, R.string.nologin,R.drawable.tishi);
                                Intent login = new Intent(mContext, LoginActivity.class);
                                startActivity(login);
                            } else {
                                ToastUtil.showTwo(mContext, jsonObject.optString("info"),R.drawable.tishi);//info为错误信息
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }finally {
                            // The finally closes the dialog opened by roadShowReleaseAccredited on
                            // every success, server error or parse failure.
                            dismissDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(mContext.getResources().getString(R.string.timeOut));
                dismissDialog();
            }

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                // Read at send time, like the first request.
                jsessionid = sp.getString("jsessionid", "");
                params.put("jsessionid", jsessionid);
                return params;
            }
        };
        Utils.setTimeOutTag(roadShowRoleStringRequest,this);
        requestQueue.add(roadShowRoleStringRequest);
    }
}
