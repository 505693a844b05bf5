package lthj.exchangestock.trade.entity;

import lthj.exchangestock.trade.db.entity.TraderLogin;

/**
 * 一次成功登录的记录：登录信息与服务器返回的账户信息。
 */
public class TraderInfo {
    public TraderLogin traderLogin;
    public TraderOther traderOther;

    public TraderInfo(TraderLogin traderLogin, TraderOther traderOther) {
        this.traderLogin = traderLogin;
        this.traderOther = traderOther;
    }

    public String getLoginAcc() {
        return traderLogin == null ? null : traderLogin.loginAcc;
    }

    /**
     * 账户类型，形如 "类型码:名称"。
     */
    public String getAccountType() {
        return traderLogin == null ? null : traderLogin.accType;
    }
}
