package com.android.thinkive.framework.speed;

/**
 * 测速线程基类：run 开始计时，子类在成功或失败时回调。
 */
abstract class BaseSpeedThread extends Thread {
    protected final String mAddress;
    private final IOnHttpSpeedThreadResponse mResponse;
    private final IOnHttpSpeedThreadFailedResponse mFailedResponse;
    private long mStartMillis;

    BaseSpeedThread(String address, IOnHttpSpeedThreadResponse response, IOnHttpSpeedThreadFailedResponse failedResponse) {
        mAddress = address;
        mResponse = response;
        mFailedResponse = failedResponse;
    }

    @Override
    public void run() {
        mStartMillis = System.currentTimeMillis();
    }

    protected void onSpeedSuccess() {
        if (mResponse != null) {
            mResponse.onResponse(mAddress, System.currentTimeMillis() - mStartMillis);
        }
    }

    protected void onSpeedFailed() {
        if (mFailedResponse != null) {
            mFailedResponse.onFailed(mAddress);
        }
    }
}
