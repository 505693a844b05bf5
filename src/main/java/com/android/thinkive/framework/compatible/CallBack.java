package com.android.thinkive.framework.compatible;

/**
 * 回调定义。
 */
public class CallBack {
    /** 由调度方执行的任务 */
    public interface SchedulerCallBack {
        void handler(MessageAction messageAction);
    }
}
