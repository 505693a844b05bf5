/*
 * Holds one argument sent from script, as a type tag and a Gson JSON value. getArg converts it to
 * the Java type a bridged method declares. Matching String and primitive types read the value
 * directly, JsCallBack is built from the value's string, and every other type, boxed types
 * included, is parsed by Gson.
 */
package com.obrito.lib.core.jsbridge.model;

import com.obrito.lib.core.jsbridge.JsCallBack;
import com.obrito.lib.core.uti.JsonUtil;
import com.google.gson.JsonElement;

public class JsParams {
    private String type;
    private JsonElement value;

    public JsParams(String type, JsonElement value) {
        this.type = type;
        this.value = value;
    }

    public Object getArg(Class parameterType) {
        if (parameterType == String.class) {
            return this.value.getAsString();
        } else if (parameterType == int.class) {
            return this.value.getAsInt();
        } else if (parameterType == long.class) {
            return this.value.getAsLong();
        } else if (parameterType == double.class) {
            return this.value.getAsDouble();
        } else if (parameterType == boolean.class) {
            return this.value.getAsBoolean();
        } else if (parameterType == JsCallBack.class) {
            return new JsCallBack(this.value.getAsString());
        }
        // Fallback path: the value must be a JSON string holding JSON text, such as "{\"a\":1}",
        // which Gson then parses into the requested class.
        return JsonUtil.mGson.fromJson(this.value.getAsString(), parameterType);
    }
}
