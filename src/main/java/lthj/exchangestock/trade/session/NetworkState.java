package lthj.exchangestock.trade.session;

import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.entity.TraderInfo;
import lthj.exchangestock.trade.entity.TraderOther;

/**
 * 当前交易会话在报文里要带的值（来自最近一次成功登录）；未登录时为 null。
 */
public class NetworkState {

    private static TraderLogin login() {
        TraderInfo info = lthj.exchangestock.trade.state.NetworkState.getCurrent();
        return info == null ? null : info.traderLogin;
    }

    private static TraderOther other() {
        TraderInfo info = lthj.exchangestock.trade.state.NetworkState.getCurrent();
        return info == null ? null : info.traderOther;
    }

    public static String getPhoneNum() {
        TraderLogin l = login();
        return l == null ? null : l.userId;
    }

    public static String getMarketType() {
        TraderLogin l = login();
        return l == null ? null : l.getAccTypeCode();
    }

    public static String getLoginAcnt() {
        TraderLogin l = login();
        return l == null ? null : l.loginAcc;
    }

    public static String getPassword() {
        TraderLogin l = login();
        return l == null ? null : l.loginPwd;
    }

    public static String getAcnt() {
        TraderOther o = other();
        return o == null ? null : o.acnt;
    }

    public static String getDeptNo() {
        TraderOther o = other();
        return o == null ? null : o.deptNo;
    }

    /**
     * 登录应答里的 Extra 对象原文，后续请求原样带回；没有时为 ""。
     */
    public static String getExtra() {
        TraderOther o = other();
        return o == null || o.extra == null || o.extra.json == null ? "" : o.extra.json.toString();
    }

    /**
     * 某市场（账户类型码）的股东账号，没有时返回 null。
     */
    public static TraderOther.StkAcnt getStkAcntByCode(String code) {
        TraderOther o = other();
        if (o == null || o.stkAcnts == null) {
            return null;
        }
        for (TraderOther.StkAcnt a : o.stkAcnts) {
            if (code.equals(a.acntType)) {
                return a;
            }
        }
        return null;
    }
}
