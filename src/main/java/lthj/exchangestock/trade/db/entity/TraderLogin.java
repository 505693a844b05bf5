package lthj.exchangestock.trade.db.entity;

import java.util.Date;

/**
 * 一次交易登录：宿主用户、券商、登录账号与密码、账户类型（"类型码:名称"），
 * 以及登录成功后服务器给出的资金账号和登录时间。密码只留在内存里，不写入数据库。
 */
public class TraderLogin {
    public String userId;
    public String traderId;
    public String loginAcc;
    public String loginPwd;
    public String accType;
    /** 认证方式，0 为交易密码 */
    public String authWay = "0";
    public String traderAcc;
    public Date loginTime;

    /**
     * 账户类型码，即 accType 冒号前的部分。
     */
    public String getAccTypeCode() {
        if (accType == null) {
            return "";
        }
        int i = accType.indexOf(':');
        return i < 0 ? accType : accType.substring(0, i);
    }
}
