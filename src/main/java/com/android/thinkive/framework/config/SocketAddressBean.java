package com.android.thinkive.framework.config;

/**
 * Socket 站点设置：测速超时（毫秒）。
 */
public class SocketAddressBean {
    private final int speedTime;

    public SocketAddressBean(int speedTime) {
        this.speedTime = speedTime;
    }

    public int getSpeedTime() {
        return speedTime;
    }
}
