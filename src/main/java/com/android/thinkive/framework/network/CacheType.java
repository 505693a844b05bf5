package com.android.thinkive.framework.network;

/** 缓存方式：先返回磁盘/内存缓存，再用网络结果更新 */
public enum CacheType {
    DISKANDUPDATE, MEMORYANDUPDATE
}
