package com.android.thinkive.framework.network.socket;

/** Socket 通讯或返回数据异常 */
public class SocketException extends Exception {
    public SocketException(String message) {
        super(message);
    }
}
