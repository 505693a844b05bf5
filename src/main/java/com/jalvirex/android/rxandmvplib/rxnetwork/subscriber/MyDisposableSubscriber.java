/*
 * Base subscriber that routes every error to onFailed as a NetResultErrorException, wrapping other
 * throwables with their message, code -1024 and the original cause. Completion is ignored.
 */
package com.jalvirex.android.rxandmvplib.rxnetwork.subscriber;

import com.jalvirex.android.rxandmvplib.rxnetwork.net.NetResultErrorException;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Describe:新的更贴合请求的观察者 同一所有的错误都处理成NetResultErrorException 方面判断处理
 */
public abstract class MyDisposableSubscriber<T> extends DisposableSubscriber<T> {


    @Override
    public void onError(Throwable e) {
        if (e instanceof NetResultErrorException) {
            onFailed((NetResultErrorException) e);
        }else{
            onFailed(new NetResultErrorException(e.getMessage(),-1024,e));
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onFailed(NetResultErrorException error);


}
