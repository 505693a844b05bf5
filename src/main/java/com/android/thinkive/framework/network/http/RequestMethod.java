package com.android.thinkive.framework.network.http;

/** HTTP 请求方式 */
public enum RequestMethod {
    GET, POST
}
