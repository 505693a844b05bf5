package com.android.thinkive.framework.network.http;

import com.android.thinkive.framework.network.RequestBean;

/**
 * 直接给出 URL 的 HTTP 请求。
 */
public class HttpRequestBean extends RequestBean {
    private RequestMethod requestMethod = RequestMethod.POST;
    private String urlAddress;
    private int reTryCount;

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getUrlAddress() {
        return urlAddress;
    }

    public void setUrlAddress(String urlAddress) {
        this.urlAddress = urlAddress;
    }

    public int getReTryCount() {
        return reTryCount;
    }

    public void setReTryCount(int reTryCount) {
        this.reTryCount = reTryCount;
    }
}
