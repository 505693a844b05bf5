package com.jalvirex.android.rxandmvplib.rxnetwork;

import com.android.thinkive.framework.network.RequestBean;
import com.jalvirex.android.rxandmvplib.jsonbean.BaseResultBean;

import io.reactivex.Flowable;

import org.json.JSONObject;

/**
 * 网络请求工厂：把 RequestBean 变成 Flowable。
 */
public interface INetWorkFactory {
    <T> Flowable<T> request(RequestBean bean, Class<T> tclass);

    Flowable<JSONObject> requestJsonObject(RequestBean bean);

    <T> Flowable<BaseResultBean<T>> requestBaseResult(RequestBean bean, Class<T> tclass);
}
