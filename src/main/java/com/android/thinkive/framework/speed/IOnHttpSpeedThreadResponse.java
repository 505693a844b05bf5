package com.android.thinkive.framework.speed;

/** HTTP 测速成功回调 */
public interface IOnHttpSpeedThreadResponse {
    void onResponse(String address, long spentMillis);
}
