package com.android.thinkive.framework.network.http;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.network.NetWorkService;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.util.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 请求：表单参数，返回 JSON，回调在主线程；带上 NetWorkService 中同步过的 Cookie。
 */
public class HttpService {
    private static final HttpService INSTANCE = new HttpService();
    private RequestQueue mQueue;

    public static HttpService getInstance() {
        return INSTANCE;
    }

    private synchronized RequestQueue getQueue() {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(JalvirexInitializer.getInstance().getContext());
        }
        return mQueue;
    }

    /**
     * POST 表单请求
     *
     * @param timeout    超时（毫秒）
     * @param retryCount 失败重试次数
     */
    public void jsonRequest(String url, HashMap<String, String> params, int timeout, int retryCount,
                            ResponseListener<JSONObject> listener) {
        request(url, RequestMethod.POST, params, null, timeout, retryCount, listener);
    }

    public void request(final String url, RequestMethod method, final HashMap<String, String> params,
                        final HashMap<String, String> headers, int timeout, int retryCount,
                        final ResponseListener<JSONObject> listener) {
        String requestUrl = url;
        if (method == RequestMethod.GET && params != null && !params.isEmpty()) {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append(query.length() == 0 ? "" : "&").append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
            requestUrl = url + (url.contains("?") ? "&" : "?") + query;
        }
        Log.d("http request " + requestUrl + " params = " + params);
        StringRequest request = new StringRequest(method == RequestMethod.GET ? Request.Method.GET : Request.Method.POST, requestUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                        } catch (Exception e) {
                            listener.onErrorResponse(e);
                            return;
                        }
                        listener.onResponse(json);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params == null ? new HashMap<String, String>() : params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                if (headers != null) {
                    map.putAll(headers);
                }
                String cookie = NetWorkService.getInstance().getCookie(url);
                if (cookie != null) {
                    map.put("Cookie", cookie);
                }
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, retryCount, 1f));
        request.setShouldCache(false);
        getQueue().add(request);
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
