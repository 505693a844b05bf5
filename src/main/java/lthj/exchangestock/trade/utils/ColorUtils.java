package lthj.exchangestock.trade.utils;

/**
 * 交易页面的强调色。
 */
public class ColorUtils {
    public static int highlightColor = 0xFF2F7BE5;
}
