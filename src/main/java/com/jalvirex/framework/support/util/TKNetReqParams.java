package com.jalvirex.framework.support.util;

import java.util.HashMap;

/**
 * 请求参数构造。
 */
public class TKNetReqParams {
    private static final TKNetReqParams INSTANCE = new TKNetReqParams();

    public static TKNetReqParams getInstance() {
        return INSTANCE;
    }

    /** 灰度控制请求的参数，从给定的键值开始 */
    public Params initGrayControlParam(String key, String value) {
        Params params = new Params();
        params.map.put(key, value);
        return params;
    }

    public static class Params {
        private final HashMap<String, String> map = new HashMap<>();

        public HashMap<String, String> get() {
            return map;
        }
    }
}
