package com.android.thinkive.framework.speed;

/** HTTP 测速失败回调 */
public interface IOnHttpSpeedThreadFailedResponse {
    void onFailed(String address);
}
