package lthj.exchangestock.trade.entity;

import org.json.JSONObject;

import java.util.List;

/**
 * 交易登录应答（JSON 键名首字母大写对应字段）：资金账号、营业部、登录时间附加信息与各市场股东账号。
 */
public class TraderOther {
    public String acnt;
    public String deptNo;
    public Extra extra;
    public List<StkAcnt> stkAcnts;

    public static class Extra {
        /** yyyyMMdd 与 HHmmss */
        public String curLoginDate;
        public String curLoginTime;
        /** 原样的 Extra 对象，后续请求带回服务器 */
        public transient JSONObject json;
    }

    /**
     * 股东账号；acntType 即市场代码（见 MarketType）。
     */
    public static class StkAcnt {
        public String stkAcnt;
        public String acntType;
    }
}
