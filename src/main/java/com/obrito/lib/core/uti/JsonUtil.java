package com.obrito.lib.core.uti;

import com.google.gson.Gson;

/** 共用的 Gson */
public class JsonUtil {
    public static final Gson mGson = new Gson();
}
