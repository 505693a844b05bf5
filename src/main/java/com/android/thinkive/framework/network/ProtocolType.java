package com.android.thinkive.framework.network;

/** 请求协议 */
public enum ProtocolType {
    HTTP, SOCKET
}
