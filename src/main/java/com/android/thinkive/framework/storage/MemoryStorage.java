package com.android.thinkive.framework.storage;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内存储，所有实例共享同一份数据。
 */
public class MemoryStorage {
    private static final ConcurrentHashMap<String, String> DATA = new ConcurrentHashMap<>();

    public void saveData(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            DATA.remove(key);
        } else {
            DATA.put(key, value);
        }
    }

    public String loadData(String key) {
        return key == null ? null : DATA.get(key);
    }

    public void removeData(String key) {
        if (key != null) {
            DATA.remove(key);
        }
    }
}
