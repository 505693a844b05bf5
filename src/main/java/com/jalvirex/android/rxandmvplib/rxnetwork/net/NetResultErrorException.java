package com.jalvirex.android.rxandmvplib.rxnetwork.net;

/**
 * 请求失败：错误信息、错误号和原因。
 */
public class NetResultErrorException extends Exception {
    private final int errorCode;

    public NetResultErrorException(String message, int errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
