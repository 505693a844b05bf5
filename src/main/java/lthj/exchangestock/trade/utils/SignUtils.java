package lthj.exchangestock.trade.utils;

/**
 * SDK 接口的签名串：待签文本的 SHA-256，小写十六进制。
 */
public class SignUtils {
    public static String sign(String text) {
        return HashUtils.digest("SHA-256", text);
    }
}
