package lthj.exchangestock.common.security.codec;

import android.util.Base64;

/**
 * 密钥文本的编码：配置里的公钥以 Base64 文本保存，decode 还原出原始字节。
 */
public class KeyCodec {
    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
