package lthj.exchangestock.trade.entity;

import android.text.TextUtils;

/**
 * 股票所属市场，code 与股东账号的账户类型一致：1 上海，2 深圳，3 股转系统。
 */
public enum MarketType {
    SH("1"), SZ("2"), NEEQ("3");

    public final String code;

    MarketType(String code) {
        this.code = code;
    }

    /**
     * 已指定账户类型（entrustAct）时按它取，否则按代码段判断：6、9 开头为上海，0、2、3 开头为深圳，
     * 4、8 开头为股转系统；判断不出返回 null。
     */
    public static MarketType getMarketType(String stockCode, String entrustAct) {
        if (!TextUtils.isEmpty(entrustAct)) {
            for (MarketType t : values()) {
                if (t.code.equals(entrustAct)) {
                    return t;
                }
            }
        }
        if (TextUtils.isEmpty(stockCode)) {
            return null;
        }
        switch (stockCode.charAt(0)) {
            case '6':
            case '9':
                return SH;
            case '0':
            case '2':
            case '3':
                return SZ;
            case '4':
            case '8':
                return NEEQ;
            default:
                return null;
        }
    }
}
