package com.jalvirex.fxc.open.base.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 文本应答的请求回调，均在主线程执行；id 为请求编号。
 */
public abstract class StringCallback {
    public abstract void onBefore(Request request, int id);

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
