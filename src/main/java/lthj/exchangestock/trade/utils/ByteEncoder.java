package lthj.exchangestock.trade.utils;

import android.util.Base64;

/**
 * 报文里的字节数据以 Base64 文本传输（中文名称、地址等字段及加密参数）。
 */
public class ByteEncoder {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }
}
