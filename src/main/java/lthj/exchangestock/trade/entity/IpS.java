package lthj.exchangestock.trade.entity;

import android.text.TextUtils;

/**
 * 商户初始化应答里的一台服务器。
 */
public class IpS {
    public String serverName;
    public String serverIp;
    public String serverPort;
    public String serverAddr;
    /** 访问地址：有 serverAddr 时用它，否则为 "serverIp:serverPort" */
    public String ip;

    public void initIp() {
        if (!TextUtils.isEmpty(serverAddr)) {
            ip = serverAddr;
        } else if (TextUtils.isEmpty(serverPort)) {
            ip = serverIp;
        } else {
            ip = serverIp + ":" + serverPort;
        }
    }
}
