package com.android.thinkive.framework.speed;

/**
 * 测速选项。isOnlyShow 为 true 时只回调测速结果，为 false 时同时切换到最优站点。
 */
public class SpeedOptions {
    public boolean isOnlyShow = true;

    public void clear() {
        isOnlyShow = true;
    }
}
