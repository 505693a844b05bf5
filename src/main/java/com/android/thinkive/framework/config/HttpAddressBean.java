package com.android.thinkive.framework.config;

/**
 * HTTP 站点设置：测速超时（毫秒）。
 */
public class HttpAddressBean {
    private final int speedTime;

    public HttpAddressBean(int speedTime) {
        this.speedTime = speedTime;
    }

    public int getSpeedTime() {
        return speedTime;
    }
}
