/*
 * Turns a framework RequestBean into an RxJava Flowable by wrapping NetWorkService's callback in
 * Flowable.create. The protocol and URL come from overridable defaults when the bean has none.
 * Three variants share the same emission steps: request maps the JSON to a given class,
 * requestJsonObject passes the raw JSON on, and requestBaseResult builds a BaseResultBean whose
 * results list is parsed separately. rxJavaComplete and rxJavaError decide whether each response
 * or failure ends the stream, and they keep it open when a cached answer is to be followed by a
 * network update. In that case one subscription can receive two items, which the BUFFER strategy
 * holds. Subscription runs on the Android main thread, and downstream work, including parsing,
 * runs on the io scheduler.
 */
package com.jalvirex.android.rxandmvplib.rxnetwork;

import android.text.TextUtils;

import com.android.thinkive.framework.network.CacheType;
import com.android.thinkive.framework.network.NetWorkService;
import com.android.thinkive.framework.network.ProtocolType;
import com.android.thinkive.framework.network.RequestBean;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.util.JsonParseUtil;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.android.rxandmvplib.jsonbean.BaseJsonbean;
import com.jalvirex.android.rxandmvplib.jsonbean.BaseResultBean;
import com.jalvirex.framework.support.network.DataResource;
import com.jalvirex.framework.support.network.TKRequestBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求基类
 */

public class BaseNetWorkFactory implements INetWorkFactory {
    /**
     * 请求方式
     *
     * @return
     */
    public ProtocolType getRequestType() {
        // Default protocol applied to any bean whose protocol is still null at subscribe time;
        // subclasses override this to change it.
        return ProtocolType.HTTP;
    }

    /**
     * 请求地址
     *
     * @return
     */
    public String getUrlName() {
        // An empty string means there is no default address, so a bean without its own URL makes
        // the stream fail with an error.
        return "";
    }

    /**
     * 为上层提供访问数据模型类型
     *
     * @param bean
     * @param tclass
     * @param <T>
     * @return
     */
    @Override
    public <T> Flowable<T> request(final RequestBean bean, final Class<T> tclass) {
        // The source emits raw JSONObjects; conversion to T happens downstream in map, after the
        // switch to the io scheduler.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final FlowableEmitter<JSONObject> emitter) throws Exception {
                // This mutates the caller's bean, so a bean reused for a later request keeps the
                // protocol and URL filled in here.
                if (bean.getProtocolType() == null) {
                    bean.setProtocolType(getRequestType());
                }

                //地址不存在
                if (TextUtils.isEmpty(bean.getUrlName())) {
                    if (TextUtils.isEmpty(getUrlName())) {
                        if (!emitter.isCancelled()) {
                            emitter.onError(new RuntimeException("没有指定请求地址"));
                        }
                        return;
                    } else {
                        bean.setUrlName(getUrlName());
                    }
                }

                Log.d("1-@@@@@@发起网络请求<T>: " + Thread.currentThread().getName());
                // For cached requests the listener can fire more than once; each onResponse emits
                // one item, and rxJavaComplete decides whether that item also completes the
                // stream.
                NetWorkService.getInstance().request(bean, new ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        Log.d("2-@@@@@请求回调<T>: " + Thread.currentThread().getName());
                        emitter.onNext(object);
                        rxJavaComplete(bean,emitter);
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        rxJavaError(bean,emitter,e);
                    }
                });
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<JSONObject, T>() {
                    @Override
                    public T apply(JSONObject object) throws Exception {
                        Log.d("3-@@@@@请求回调 map 操作<T>: " + Thread.currentThread().getName());
                        // This runs on the io scheduler because observeOn sits before map; an
                        // exception thrown while parsing reaches the subscriber as onError.
                        return JsonParseUtil.parseJsonToObject(object, tclass);
                    }
                });
    }

    /**
     * 直接发送网络请求
     *
     * @param urlName
     * @param params
     * @param tclass
     * @param <T>
     * @return
     */
    public <T> Flowable<T> request(String urlName, HashMap<String, String> params, Class<T> tclass) {
        // Builds a fresh bean with only the params and URL set, so the protocol is filled from
        // getRequestType when the request is subscribed.
        RequestBean bean = new RequestBean();
        bean.setParam(params);
        bean.setUrlName(urlName);
        return request(bean, tclass);
    }

    /**
     * 返回JsonObject模型
     *
     * @param bean
     * @return
     */
    @Override
    public Flowable<JSONObject> requestJsonObject(final RequestBean bean) {
        // Same request and emission steps as request(bean, tclass), but without map, so
        // subscribers get the raw JSONObject on the io scheduler.
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final FlowableEmitter<JSONObject> emitter) throws Exception {
                if (bean.getProtocolType() == null) {
                    bean.setProtocolType(getRequestType());
                }

                //地址不存在
                if (TextUtils.isEmpty(bean.getUrlName())) {
                    if (TextUtils.isEmpty(getUrlName())) {
                        if (!emitter.isCancelled()) {
                            emitter.onError(new RuntimeException("没有指定请求地址"));
                        }
                        return;
                    } else {
                        bean.setUrlName(getUrlName());
                    }
                }

                NetWorkService.getInstance().request(bean, new ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        emitter.onNext(object);
                        rxJavaComplete(bean,emitter);
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        rxJavaError(bean,emitter,e);
                    }
                });
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io());
    }

    /**
     * 返回 BaseResultBean 操作
     *
     * @param bean
     * @param tclass
     * @param <T>
     * @return
     */
    @Override
    public <T> Flowable<BaseResultBean<T>> requestBaseResult(final RequestBean bean, final Class<T> tclass) {
        return Flowable.create(new FlowableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(final FlowableEmitter<JSONObject> emitter) throws Exception {
                if (bean.getProtocolType() == null) {
                    bean.setProtocolType(getRequestType());
                }

                //地址不存在
                if (TextUtils.isEmpty(bean.getUrlName())) {
                    if (TextUtils.isEmpty(getUrlName())) {
                        if (!emitter.isCancelled()) {
                            emitter.onError(new RuntimeException("没有指定请求地址"));
                        }
                        return;
                    } else {
                        bean.setUrlName(getUrlName());
                    }
                }

                Log.d("1-@@@@@@发起网络请求: " + Thread.currentThread().getName());
                NetWorkService.getInstance().request(bean, new ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        Log.d("2-@@@@@请求回调: " + Thread.currentThread().getName());
                        emitter.onNext(object);
                        rxJavaComplete(bean,emitter);
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        rxJavaError(bean,emitter,e);
                    }
                });
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<JSONObject, BaseResultBean<T>>() {
                    @Override
                    public BaseResultBean<T> apply(JSONObject object) throws Exception {
                        Log.d("3-@@@@@请求回调 map 操作:" + Thread.currentThread().getName());
                        //解析基类内容
                        BaseJsonbean baseJsonbean = JsonParseUtil.parseJsonToObject(object, BaseJsonbean.class);
                        BaseResultBean<T> resultBean = new BaseResultBean<>();
                        resultBean.setError_info(baseJsonbean.getError_info());
                        resultBean.setError_no(baseJsonbean.getError_no());
                        resultBean.setDsName(baseJsonbean.getDsName());
                        //解析集合模型
                        try {
                            // optJSONArray yields null when "results" is absent or not an array;
                            // setResults is then never called on the new bean.
                            JSONArray jsonArray = object.optJSONArray("results");
                            if (jsonArray != null) {
                                // The array is re-serialised to a string for the list parser; any
                                // exception here is swallowed, so the envelope fields are still
                                // returned with results unset.
                                List<T> items = JsonParseUtil.paseJsonToList(jsonArray.toString(), tclass);
                                resultBean.setResults(items);
                            }
                        } catch (Exception e) {

                        }
                        return resultBean;
                    }
                });
    }

    /**
     * Decides whether a response ends the stream; despite its name, isError means "close now". For
     * a TKRequestBean with data resource CACHE and cache type DISKANDUPDATE or MEMORYANDUPDATE,
     * the stream stays open for the network update, and for any other TKRequestBean it completes.
     * Example: CACHE with MEMORYANDUPDATE gives isError false, so there is no onComplete. A plain
     * RequestBean completes only when shouldCache() is false.
     */
    private void rxJavaComplete(RequestBean bean, FlowableEmitter<JSONObject> emitter) {
        boolean isError = false;
        if (bean instanceof TKRequestBean) {
            TKRequestBean bean1 = (TKRequestBean) bean;
            //需要展示缓存且需要网络更新，此时不关闭
            if (bean1.getDataResource() == DataResource.CACHE &&
                    (bean1.getCacheType() == CacheType.DISKANDUPDATE
                            || bean1.getCacheType() == CacheType.MEMORYANDUPDATE)) {
                isError = false;
            } else {
                isError = true;
            }

            if (isError) {
                emitter.onComplete();
            }
        } else {
            if (!bean.shouldCache()) {
                emitter.onComplete();
            }
        }
    }

    /**
     * Mirrors rxJavaComplete: an error is forwarded only when the stream would close. When it
     * stays open (a CACHE plus update TKRequestBean, or a plain bean with shouldCache true), the
     * failure is dropped, and the stream neither errors nor completes from it. The isCancelled
     * check skips onError after the subscriber has cancelled.
     */
    private void rxJavaError(RequestBean bean, FlowableEmitter<JSONObject> emitter,Throwable e) {
        boolean isError = false;
        if (bean instanceof TKRequestBean) {
            TKRequestBean bean1 = (TKRequestBean) bean;
            //需要展示缓存且需要网络更新，此时不关闭
            if (bean1.getDataResource() == DataResource.CACHE &&
                    (bean1.getCacheType() == CacheType.DISKANDUPDATE
                            || bean1.getCacheType() == CacheType.MEMORYANDUPDATE)) {
                isError = false;
            } else {
                isError = true;
            }

            if (isError) {
                //无缓存操作
                if (!emitter.isCancelled()) {
                    emitter.onError(e);
                }
            }
        } else {
            //无缓存操作
            if (!bean.shouldCache()) {
                if (!emitter.isCancelled()) {
                    emitter.onError(e);
                }
            }
        }
    }
}
