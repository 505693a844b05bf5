package com.android.thinkive.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.android.thinkive.framework.WebViewManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.view.MyWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5 模块页面：以模块名注册到 ModuleManager。
 * H5 调原生：window.external.callMessage(json)，json 含 funcNo 和参数，同步返回处理结果；
 * 原生发给 H5：调用页面的 receiveMessage(json)，json 为消息内容加 funcNo。
 */
public abstract class BaseWebFragment extends Fragment implements IModule {
    protected MyWebView mWebView;

    /** 注册到 ModuleManager 的模块名 */
    protected abstract String getModuleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModuleManager.getInstance().registerModule(this, getModuleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new MyWebView(getActivity());
        mWebView.addJavascriptInterface(new JsInterface(), "external");
        return mWebView;
    }

    public MyWebView getWebView() {
        return mWebView;
    }

    @Override
    public String onMessageReceive(AppMessage appMessage) {
        sendMessageToH5(appMessage);
        return null;
    }

    /**
     * 把消息发给 H5 页面，须在主线程调用
     */
    public void sendMessageToH5(AppMessage msg) {
        if (mWebView == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(msg.getContent().toString());
            json.put("funcNo", String.valueOf(msg.getMsgId()));
            mWebView.loadUrl("javascript:window.receiveMessage&&receiveMessage(" + json + ")");
        } catch (JSONException e) {
            Log.e("发送H5消息失败：" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ModuleManager.getInstance().getModule(getModuleName()) == this) {
            ModuleManager.getInstance().unRegisterModule(getModuleName());
        }
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("external");
            WebViewManager.getInstance().releaseWebView(mWebView);
            mWebView = null;
        }
    }

    /** H5 调用原生的入口 */
    private class JsInterface {
        @JavascriptInterface
        public String callMessage(String json) {
            try {
                JSONObject content = new JSONObject(json);
                AppMessage msg = new AppMessage(content.optString("moduleName", getModuleName()),
                        content.optInt("funcNo"), content);
                return MessageManager.getInstance(getActivity()).buildMessage(getActivity(), msg);
            } catch (JSONException e) {
                return MessageManager.getInstance().buildMessageReturn(-1, "消息格式错误", null);
            }
        }
    }
}
