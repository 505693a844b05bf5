package com.jalvirex.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.android.thinkive.framework.module.ModuleMessage;
import com.jalvirex.android.common.OpenWebViewClientX5;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.tools.MyLogger;

/**
 * 开户 H5 页面：加载参数 url 给出的地址，以模块名 "open" 接收原生发来的消息；
 * 错误页的“重新加载”广播使其重新打开该地址。
 */
public class OpenWebFragment extends BaseWebFragment {
    private String mUrl;

    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mWebView != null) {
                mWebView.loadUrl(mUrl);
            }
        }
    };

    @Override
    protected String getModuleName() {
        return BaseConstant.OPEN_MODEL_NAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mUrl = getArguments().getString(OpenMainActivity.TARGET_URL);
        mWebView.setWebViewClient(new OpenWebViewClientX5(getActivity()));
        mWebView.setWebChromeClient(new OpenWebChromeClient(getActivity(), mWebView));
        IntentFilter filter = new IntentFilter(OpenWebViewClientX5.WEB_REFRESH_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(mRefreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(mRefreshReceiver, filter);
        }
        mWebView.loadUrl(mUrl);
        return view;
    }

    @Override
    public void onModuleMessage(ModuleMessage moduleMessage) {
        MyLogger.w("open 模块不处理模块消息：" + moduleMessage.getMsgNo());
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(mRefreshReceiver);
        super.onDestroyView();
    }
}
