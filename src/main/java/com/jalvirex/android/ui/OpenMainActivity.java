/*
 * Hosts an embedded web page inside OpenWebFragment and handles the activity around it. onCreate
 * registers the activity as module "openMain" and builds the fragment from the intent's URL,
 * replacing any loginMobile parameter with an encrypted value. It then requests runtime
 * permissions and pushes the activity onto the initializer's stack; onDestroy reverses the stack
 * push and the module registration. Module message 60096 closes the page and 60097 hides the
 * loading overlay. Back needs two presses within two seconds to leave, unless the custom keyboard
 * is open. close releases the fragment's WebView before finishing.
 */
package com.jalvirex.android.ui;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.WebViewManager;
import com.android.thinkive.framework.keyboard.KeyboardManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.android.thinkive.framework.network.NetWorkService;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.jalvirex.android.util.AES;
import com.jalvirex.android.util.UrlUtil;
import com.jalvirex.android.widget.PointWaitBar;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.grand.PermissionsManager;
import com.jalvirex.fxc.open.base.grand.PermissionsResultAction;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.mobile.accountdyqh.R;

import java.util.Locale;

/**
 * 内嵌H5 演示主界面
 *
 * @ClassName: OpenMainActivity
 */
public class OpenMainActivity extends AppCompatActivity implements IModule {
    OpenWebFragment openWebFragment;
    /**
     * Window in milliseconds within which a second back press closes the page.
     */
    private static final int INTERVAL_TIME = 2 * 1000;
    /**
     * Zero means no pending press; the current time minus zero is far above the window, so the
     * first press always shows the tip.
     */
    private long mFirstPressedBackKeyTime = 0;
    //页面加载进来时的等待动画
    private RelativeLayout mH5Loading;
    private PointWaitBar pointWaitBar;

    public static final String TARGET_URL = "url";
    public static final String EXIT_TIPS = "exitTips";

    private String mExitTipsString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fxc_kh_activity_main);
        ModuleManager.getInstance().registerModule(this, "openMain");
        // setWebContentsDebuggingEnabled exists from API 19, and it is enabled only in debuggable
        // builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {

            WebView.setWebContentsDebuggingEnabled(true);
        }
        initViews();
        // Pushed under the class name, the same key that onDestroy pops.
        JalvirexInitializer.getInstance().pushActivity(this.getClass().getName(), this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so cookies the page set while the activity was in the background
        // also reach the network service.
        syncMyCookies();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 把webView中的cookie共享给App使用
     */
    private void syncMyCookies() {
        CookieSyncManager.createInstance(this).sync();
        CookieManager cookieManager = CookieManager.getInstance();
        // Only cookies for the stored serverUrl are shared; with no URL stored, or an empty cookie
        // string, nothing is forwarded.
        String url = new MemoryStorage().loadData("serverUrl");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String cookieStr = cookieManager.getCookie(url);
        if (!TextUtils.isEmpty(cookieStr)) {
            NetWorkService.getInstance().setCookie(url, cookieStr);
        }
    }

    public void hideH5Loading() {
        if (mH5Loading != null) {
            mH5Loading.setVisibility(View.GONE);
        }
        // Also called in onDestroy, so the wait bar gets its destroy callback whether or not the
        // page finished loading first.
        pointWaitBar.setDestroyCallBack();
    }

    protected void initViews() {
        mH5Loading = (RelativeLayout) findViewById(R.id.h5_loading);
        pointWaitBar = (PointWaitBar) findViewById(R.id.pointWaitBar);
        if (getIntent().hasExtra(EXIT_TIPS)) {
            mExitTipsString = getIntent().getStringExtra(EXIT_TIPS);
        } else {
            mExitTipsString = "再按一次退出业务办理";
        }
        openWebFragment = new OpenWebFragment();
        Bundle bundle = new Bundle();
        // The intent must carry TARGET_URL: a missing extra gives null, and trim() then throws.
        String url = getIntent().getStringExtra(TARGET_URL).trim();
        // When loginMobile is present, its value is replaced by its AES encryption; if encryption
        // or the URL update throws, the fragment gets the untrimmed-but-unencrypted URL instead.
        String codeValue = UrlUtil.getParameterValue(url, "loginMobile");
        if (!TextUtils.isEmpty(codeValue)) {
            try {
                bundle.putString(TARGET_URL, UrlUtil.updateUrl(url, "loginMobile", new AES("AES_KEY_PLACEHLD").encrypt(codeValue)));
            } catch (Exception e) {
                e.printStackTrace();
                bundle.putString(TARGET_URL, url);
            }
        } else {
            bundle.putString(TARGET_URL, url);
        }
        openWebFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fxc_kh_content_main, openWebFragment).commit();

        // Granting needs no action; each denied permission shows a tip that names it.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied(String permission) {
                        String message = String.format(Locale.getDefault(), "Permission %s has been denied.", permission);
                        Common.tips(OpenMainActivity.this, message);
                    }
                });
    }


    @Override
    public void onModuleMessage(ModuleMessage moduleMessage) {
        if (moduleMessage == null) {
            return;
        }
        try {
            // A msgNo that is not a number is treated as a request to close.
            int mNo = Integer.parseInt(moduleMessage.getMsgNo());
            switch (mNo) {
                // 退出开户
                case 60096:
                    close();
                    break;
                // 隐藏H5加载动画
                case 60097:
                    hideH5Loading();
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            close();
        }
    }

    @Override
    public String onMessageReceive(AppMessage appMessage) {
        // App messages get no reply.
        return null;
    }

    /**
     * 把权限请求结果通知给PermissionsManager
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 通过结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        MyLogger.w("Activity-onRequestPermissionsResult() "
                + "PermissionsManager.notifyPermissionsChange()");
        // Hands the results to PermissionsManager, which issued the request in initViews.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // An open custom keyboard takes the back press and is only dismissed.
        if (KeyboardManager.getInstance() != null && KeyboardManager.getInstance().isShowing()) {
            KeyboardManager.getInstance().dismiss();
            return;
        }
        long secondPressedTime = System.currentTimeMillis();
        // Example: first press at 10000 ms shows the tip and stores 10000; a press at 11500 (gap
        // 1500) closes, while one at 12500 (gap 2500) shows the tip again and restarts the window.
        if (secondPressedTime - mFirstPressedBackKeyTime > INTERVAL_TIME) {
            Toast.makeText(this, mExitTipsString, Toast.LENGTH_SHORT).show();
            mFirstPressedBackKeyTime = secondPressedTime;
        } else {
            // Reset so that a press arriving after close starts a new window.
            mFirstPressedBackKeyTime = 0;
            this.close();
        }
    }

    /**
     * description: 关闭
     *
     * @methodName: close
     * @return: void
     */
    private void close() {
        if (openWebFragment != null) {
            // The WebView is marked non-persistent before it is handed back to WebViewManager for
            // release.
            openWebFragment.getWebView().setIsPersistence(false);
            WebViewManager.getInstance().releaseWebView(openWebFragment.getWebView());
        }
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same class-name key and module name as the registrations in onCreate.
        JalvirexInitializer.getInstance().popActivity(this.getClass().getName());
        ModuleManager.getInstance().unRegisterModule("openMain");
        pointWaitBar.setDestroyCallBack();
    }
}
