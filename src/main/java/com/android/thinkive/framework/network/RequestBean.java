package com.android.thinkive.framework.network;

import java.util.HashMap;

/**
 * 网络请求描述：协议、地址（URL 或 configuration.xml 中的地址组名）、参数、请求头和缓存设置。
 */
public class RequestBean {
    private ProtocolType protocolType;
    private String urlName;
    private HashMap<String, String> param = new HashMap<>();
    private HashMap<String, String> header = new HashMap<>();
    private boolean shouldCache;
    private long cacheTimeout;

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public HashMap<String, String> getParam() {
        return param;
    }

    public void setParam(HashMap<String, String> param) {
        this.param = param == null ? new HashMap<String, String>() : param;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public void setHeader(HashMap<String, String> header) {
        this.header = header == null ? new HashMap<String, String>() : header;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    /** 缓存有效期（毫秒），0 表示一直有效 */
    public long getCacheTimeout() {
        return cacheTimeout;
    }

    public void setCacheTimeout(long cacheTimeout) {
        this.cacheTimeout = cacheTimeout;
    }
}
