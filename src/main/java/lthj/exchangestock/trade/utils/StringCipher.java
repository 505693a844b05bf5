package lthj.exchangestock.trade.utils;

import java.nio.charset.Charset;

/**
 * 表单参数与服务器应答的加解密：数据逐字节与密钥循环异或，密文写成十六进制大写文本，
 * 所以放进 "k=v&k=v" 表单里也不会被拆开。
 */
public class StringCipher {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String encrypt(byte[] data, String key) {
        byte[] k = key.getBytes(UTF8);
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            int b = (data[i] ^ k[i % k.length]) & 0xff;
            sb.append(HEX[b >> 4]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * 返回 null 表示密文不是合法的十六进制文本。
     */
    public static String decrypt(String text, String key) {
        String hex = text == null ? "" : text.trim();
        if (hex.length() % 2 != 0) {
            return null;
        }
        byte[] k = key.getBytes(UTF8);
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) (((hi << 4) | lo) ^ k[i % k.length]);
        }
        return new String(out, UTF8);
    }
}
