package com.android.thinkive.framework.network.socket;

/** Socket 协议类型 */
public enum SocketType {
    TK_SOCKET
}
