package com.android.thinkive.framework.compatible;

/**
 * 调度任务执行时携带的动作对象；当前任务不需要其中的数据。
 */
public class MessageAction {
}
