package com.android.thinkive.framework.network;

import android.net.Uri;
import android.text.TextUtils;

import com.android.thinkive.framework.config.AddressConfigBean;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.network.http.HttpRequestBean;
import com.android.thinkive.framework.network.http.HttpService;
import com.android.thinkive.framework.network.http.RequestMethod;
import com.android.thinkive.framework.network.socket.SocketException;
import com.jalvirex.framework.support.network.DataResource;
import com.jalvirex.framework.support.network.TKRequestBean;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 统一网络请求：按 RequestBean 发送 HTTP 请求，可缓存结果；保存从 WebView 同步来的 Cookie。
 * 地址取 HttpRequestBean 的 urlAddress，或 urlName 本身（http/https 开头），
 * 否则按 urlName 查 configuration.xml 中的地址组（测速选定的优先地址，没有则用第一个）。
 */
public class NetWorkService {
    private static final NetWorkService INSTANCE = new NetWorkService();
    private static final int TIMEOUT = 15000;

    private final ConcurrentHashMap<String, String> cookies = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, JSONObject> cache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Long> cacheTime = new ConcurrentHashMap<>();

    public static NetWorkService getInstance() {
        return INSTANCE;
    }

    /** 按主机保存 Cookie */
    public void setCookie(String url, String cookie) {
        String host = Uri.parse(url).getHost();
        if (host != null && cookie != null) {
            cookies.put(host, cookie);
        }
    }

    public String getCookie(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? null : cookies.get(host);
    }

    public void request(final RequestBean bean, final ResponseListener<JSONObject> listener) {
        if (bean.getProtocolType() == ProtocolType.SOCKET) {
            listener.onErrorResponse(new SocketException("未配置Socket服务，无法请求：" + bean.getUrlName()));
            return;
        }
        String url = resolveUrl(bean);
        if (TextUtils.isEmpty(url)) {
            listener.onErrorResponse(new IllegalArgumentException("请求地址无效：" + bean.getUrlName()));
            return;
        }
        final String key = url + bean.getParam();
        final TKRequestBean tkBean = bean instanceof TKRequestBean ? (TKRequestBean) bean : null;
        if (bean.shouldCache() && cache.containsKey(key)) {
            long age = System.currentTimeMillis() - cacheTime.get(key);
            if (bean.getCacheTimeout() <= 0 || age <= bean.getCacheTimeout()) {
                if (tkBean != null) {
                    tkBean.setDataResource(DataResource.CACHE);
                }
                listener.onResponse(cache.get(key));
                // 先返回缓存、再网络更新的方式才继续请求
                if (tkBean == null || (tkBean.getCacheType() != CacheType.DISKANDUPDATE
                        && tkBean.getCacheType() != CacheType.MEMORYANDUPDATE)) {
                    return;
                }
            }
        }
        RequestMethod method = RequestMethod.POST;
        int retry = 0;
        if (bean instanceof HttpRequestBean) {
            method = ((HttpRequestBean) bean).getRequestMethod();
            retry = ((HttpRequestBean) bean).getReTryCount();
        }
        HttpService.getInstance().request(url, method, bean.getParam(), bean.getHeader(), TIMEOUT, retry,
                new ResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (bean.shouldCache()) {
                            cache.put(key, response);
                            cacheTime.put(key, System.currentTimeMillis());
                        }
                        if (tkBean != null) {
                            tkBean.setDataResource(DataResource.NETWORK);
                        }
                        listener.onResponse(response);
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        if (tkBean != null) {
                            tkBean.setDataResource(DataResource.NETWORK);
                        }
                        listener.onErrorResponse(e);
                    }
                });
    }

    private String resolveUrl(RequestBean bean) {
        if (bean instanceof HttpRequestBean && !TextUtils.isEmpty(((HttpRequestBean) bean).getUrlAddress())) {
            return ((HttpRequestBean) bean).getUrlAddress();
        }
        String name = bean.getUrlName();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (name.startsWith("http://") || name.startsWith("https://")) {
            return name;
        }
        AddressConfigBean address = ConfigManager.getInstance().getAddressConfigBean(name);
        if (address == null) {
            return null;
        }
        if (!TextUtils.isEmpty(address.getPriorityValue())) {
            return address.getPriorityValue();
        }
        return address.getValue().isEmpty() ? null : address.getValue().get(0);
    }
}
