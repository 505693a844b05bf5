package com.jalvirex.framework.support.network;

import com.android.thinkive.framework.network.CacheType;
import com.android.thinkive.framework.network.RequestBean;

/**
 * 带缓存方式的请求；NetWorkService 在回调前写入本次数据来源（缓存或网络）。
 */
public class TKRequestBean extends RequestBean {
    private CacheType cacheType;
    private DataResource dataResource;

    public CacheType getCacheType() {
        return cacheType;
    }

    public void setCacheType(CacheType cacheType) {
        this.cacheType = cacheType;
    }

    public DataResource getDataResource() {
        return dataResource;
    }

    public void setDataResource(DataResource dataResource) {
        this.dataResource = dataResource;
    }
}
