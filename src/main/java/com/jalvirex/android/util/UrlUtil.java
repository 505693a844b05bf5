package com.jalvirex.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL 查询参数的读取与替换。
 */
public class UrlUtil {

    /** 参数值（已解码），没有该参数时为空串 */
    public static String getParameterValue(String url, String name) {
        int q = url.indexOf('?');
        if (q < 0) {
            return "";
        }
        String query = url.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                try {
                    return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    return pair.substring(eq + 1);
                }
            }
        }
        return "";
    }

    /** 把参数 name 的值换成 value（URL 编码），其它部分不变 */
    public static String updateUrl(String url, String name, String value) throws UnsupportedEncodingException {
        String encoded = URLEncoder.encode(value, "UTF-8");
        return url.replaceAll("([?&]" + java.util.regex.Pattern.quote(name) + "=)[^&#]*",
                "$1" + java.util.regex.Matcher.quoteReplacement(encoded));
    }
}
