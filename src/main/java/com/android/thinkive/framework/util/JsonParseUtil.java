package com.android.thinkive.framework.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** JSON 与对象的转换（Gson） */
public class JsonParseUtil {
    private static final Gson GSON = new Gson();

    public static <T> T parseJsonToObject(JSONObject object, Class<T> tclass) {
        if (tclass == JSONObject.class) {
            return tclass.cast(object);
        }
        return GSON.fromJson(object.toString(), tclass);
    }

    public static <T> List<T> paseJsonToList(String json, Class<T> tclass) {
        List<T> list = new ArrayList<>();
        for (JsonElement element : new JsonParser().parse(json).getAsJsonArray()) {
            list.add(GSON.fromJson(element, tclass));
        }
        return list;
    }
}
