/*
 * Delivers a possibly cached value before the live one, then the live data, to subclasses through
 * onSuccess. When a non-empty key is given and needCache is true, onSubscribe loads the stored
 * value through CaCheUtil and passes it on with isOnlyCache true before any network data arrives.
 * Each onNext passes live data with isOnlyCache false, then stores it under the key. All errors
 * reach onFailed as NetResultErrorException.
 */
package com.jalvirex.android.rxandmvplib.rxnetwork.subscriber;

import android.text.TextUtils;

import com.android.thinkive.framework.util.Log;
import com.jalvirex.android.rxandmvplib.cache.CaCheUtil;
import com.jalvirex.android.rxandmvplib.rxnetwork.net.NetResultErrorException;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 *
 * Deprecated 不要再用这个了
 * Describe:这个接口用于处理某的特殊情况  可先通过缓存处理一些必要数据 当请求服务器成功后 再次回调 （注意两次回调的UI操作）
 */
@Deprecated
public abstract class CacheDisposableSubscriber<T> implements Subscriber<T> {
    T cache;
    Class<T> cacheClass;
    private String cacheKey;
    boolean needCache;

    /**
     * @param cacheKey 如果为空则处理不会处理缓存
     * @param clazz    缓存文件对象
     */
    public CacheDisposableSubscriber(boolean needCache, String cacheKey, Class<T> clazz) {
        this.cacheKey = cacheKey;
        cacheClass = clazz;
        this.needCache = needCache;
    }

    public T getCache() {
        return cache;
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (!TextUtils.isEmpty(cacheKey) && needCache) {
            cache = CaCheUtil.getCache(cacheKey, cacheClass);
            if (cache != null) {
                onSuccess(cache, true, true);
            }
            // Both branches request unbounded demand; without a request the publisher sends no
            // onNext at all.
            s.request(Long.MAX_VALUE);//正常情况
        } else {
            s.request(Long.MAX_VALUE);//正常情况
        }


    }

    @Override
    public void onNext(T data) {
        // The third flag is true only when a cached value was loaded in onSubscribe, which means
        // onSuccess has already run once for this subscription.
        if (cache == null) {
            onSuccess(data, false, false);
        } else {
            onSuccess(data, false, true);
        }
        // Saving ignores needCache, so live data is written to the cache whenever the key is
        // non-empty.
        saveCache(cacheKey, data);
        Log.d("@@@@@@接收到消息" + Thread.currentThread().getName());
    }

    @Override
    public void onError(Throwable t) {
        if (t instanceof NetResultErrorException) {
            onFailed((NetResultErrorException) t);
        } else {
            // Other throwables are wrapped with code -1111 and keep the original as the cause.
            onFailed(new NetResultErrorException("流程异常", -1111, t));
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T data, boolean isOnlyCache, boolean isInitiativeCancel);

    public abstract void onFailed(NetResultErrorException error);


    public void saveCache(String cacheKey, T data) {
        if (!TextUtils.isEmpty(cacheKey)) {
            CaCheUtil.saveCache(cacheKey, data);
        }
    }
}
