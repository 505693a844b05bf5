package com.android.thinkive.framework.speed;

import java.util.List;

/**
 * 测速完成回调：按优先顺序排好的各地址结果。
 */
public interface SpeedResponseListener {
    void onResponseSpeedTime(List<SocketSpeedThread.SocketSpeedResponse> responses);
}
