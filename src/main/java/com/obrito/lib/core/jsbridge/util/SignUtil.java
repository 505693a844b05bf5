package com.obrito.lib.core.jsbridge.util;

import android.webkit.WebView;

import com.obrito.lib.core.jsbridge.JsCallBack;

import java.util.List;

/**
 * 方法签名：方法名加 JS 参数类型，如 "show(string,number,object,function)"。
 * JS 参数类型为 string、number、boolean、function（JsCallBack）、object（其它，按 JSON 转换）。
 */
public class SignUtil {

    /**
     * Java 方法的签名。第一个参数须为 WebView（不计入签名），否则不是 JS 方法，返回 null
     */
    public static String genJavaMethodSign(String methodName, List<Class<?>> types) {
        if (types.isEmpty() || !WebView.class.isAssignableFrom(types.get(0))) {
            return null;
        }
        StringBuilder sign = new StringBuilder(methodName).append('(');
        for (int i = 1; i < types.size(); i++) {
            sign.append(i > 1 ? "," : "").append(jsType(types.get(i)));
        }
        return sign.append(')').toString();
    }

    /** JS 调用的签名 */
    public static String genJsMethodSign(String methodName, List<String> jsTypes) {
        StringBuilder sign = new StringBuilder(methodName).append('(');
        for (int i = 0; i < jsTypes.size(); i++) {
            sign.append(i > 0 ? "," : "").append(jsTypes.get(i));
        }
        return sign.append(')').toString();
    }

    private static String jsType(Class<?> type) {
        if (CharSequence.class.isAssignableFrom(type)) {
            return "string";
        }
        if (type == int.class || type == long.class || type == double.class || type == float.class
                || type == short.class || Number.class.isAssignableFrom(type)) {
            return "number";
        }
        if (type == boolean.class || type == Boolean.class) {
            return "boolean";
        }
        if (JsCallBack.class.isAssignableFrom(type)) {
            return "function";
        }
        return "object";
    }
}
