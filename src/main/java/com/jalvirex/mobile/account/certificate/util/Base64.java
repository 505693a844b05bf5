package com.jalvirex.mobile.account.certificate.util;

/**
 * base64 解码（允许换行）。
 */
public class Base64 {
    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
