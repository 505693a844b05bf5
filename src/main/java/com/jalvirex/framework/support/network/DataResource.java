package com.jalvirex.framework.support.network;

/** 返回数据的来源 */
public enum DataResource {
    CACHE, NETWORK
}
