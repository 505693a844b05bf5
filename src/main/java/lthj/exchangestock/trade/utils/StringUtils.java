package lthj.exchangestock.trade.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 交易页面的文本与数值格式化。
 */
public class StringUtils {
    private static final String EMPTY_VALUE = "--";
    private static final int COLOR_UP = 0xFFE64340;
    private static final int COLOR_DOWN = 0xFF1AA34A;
    private static final int COLOR_FLAT = 0xFF222222;

    public static String valueOrDefault(String value, String defValue) {
        return value == null ? defValue : value;
    }

    public static String defaultString(String value, String defValue) {
        return value == null ? defValue : value;
    }

    /**
     * 空值显示为 ""。
     */
    public static String format(String value) {
        return value == null ? "" : value.trim();
    }

    public static String formatOrDefault(String value, String defValue) {
        return TextUtils.isEmpty(value) ? defValue : value.trim();
    }

    /**
     * 空值显示为 "--"。
     */
    public static String formatValue(String value) {
        return TextUtils.isEmpty(value) ? EMPTY_VALUE : value.trim();
    }

    /**
     * 金额保留两位小数，如 "12345.6" 显示为 "12345.60"；不是数字时原样显示，空值为 "--"。
     */
    public static String formatMoney(String value) {
        BigDecimal d = toDecimal(value);
        if (d == null) {
            return formatValue(value);
        }
        return d.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 盈亏值：两位小数，isRate 时加 "%"，withSign 时正数加 "+"。如 ("1.5", true, true) 为 "+1.50%"。
     */
    public static String formatProfit(String value, boolean isRate, boolean withSign) {
        BigDecimal d = toDecimal(value);
        if (d == null) {
            return formatValue(value);
        }
        String s = d.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        if (withSign && d.signum() > 0) {
            s = "+" + s;
        }
        return isRate ? s + "%" : s;
    }

    public static String formatSigned(String value, boolean isRate, boolean withSign) {
        return formatProfit(value, isRate, withSign);
    }

    /**
     * 输入值后面的括号说明，如 (" (", {"约", "股"}) 得到 " (约100股)"；值为空时用占位符。
     */
    public static String formatSuffix(String value, String[] parts, String placeholder) {
        String v = TextUtils.isEmpty(value) ? placeholder : value;
        String prefix = parts.length > 0 ? parts[0] : "";
        String suffix = parts.length > 1 ? parts[1] : "";
        return " (" + prefix + v + suffix + ")";
    }

    /**
     * 涨红跌绿，零或非数字为默认色。
     */
    public static void setProfitColor(TextView view, String value) {
        BigDecimal d = toDecimal(value);
        int sign = d == null ? 0 : d.signum();
        view.setTextColor(sign > 0 ? COLOR_UP : sign < 0 ? COLOR_DOWN : COLOR_FLAT);
    }

    /**
     * 左侧补零到定长，如 (4, 501) 为 "0501"。
     */
    public static String padNumber(int length, int number) {
        String s = String.valueOf(number);
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < length; i++) {
            sb.append('0');
        }
        return sb.append(s).toString();
    }

    public static int parseInt(String value) {
        return toInt(value, 0);
    }

    public static int parseIntOrDefault(String value, int defValue) {
        return toInt(value, defValue);
    }

    public static int toInt(String value, int defValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    private static BigDecimal toDecimal(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (Exception e) {
            return null;
        }
    }
}
