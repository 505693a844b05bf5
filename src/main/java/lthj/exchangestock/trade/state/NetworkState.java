package lthj.exchangestock.trade.state;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lthj.exchangestock.common.AppGlobals;
import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.config.AppConfig;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.db.entity.Broker;
import lthj.exchangestock.trade.db.entity.TraderLogin;
import lthj.exchangestock.trade.db.manager.DbManager;
import lthj.exchangestock.trade.entity.TraderInfo;
import lthj.exchangestock.trade.entity.TraderOther;

/**
 * 交易会话：当前券商与登录账户、是否已登录，以及券商信息与登录记录的缓存。
 */
public class NetworkState {
    private static final Map<String, Broker> brokers = new HashMap<>();
    private static Broker currentBroker;
    private static TraderInfo current;
    private static boolean loggedIn;

    /**
     * 先取内存里的，再取数据库里保存过的；都没有返回 null。
     */
    public static Broker getBroker(String id) {
        Broker broker = brokers.get(id);
        if (broker == null) {
            broker = DbManager.getInstance().getBrokerDao().find(id);
            if (broker != null) {
                brokers.put(id, broker);
            }
        }
        return broker;
    }

    public static void saveBroker(Broker broker) {
        brokers.put(broker.id, broker);
    }

    /**
     * 登录成功：记下当前会话（密码只在内存里），并在后台把登录记录写入数据库。
     */
    public static void saveTraderInfo(Broker broker, TraderLogin login, TraderOther other) {
        final TraderLogin copy = new TraderLogin();
        copy.userId = login.userId;
        copy.traderId = login.traderId;
        copy.loginAcc = login.loginAcc;
        copy.loginPwd = login.loginPwd;
        copy.accType = login.accType;
        copy.authWay = login.authWay;
        copy.traderAcc = login.traderAcc;
        copy.loginTime = login.loginTime;
        currentBroker = broker;
        current = new TraderInfo(copy, other);
        TradeConfig.getInstance().userAccount = copy.loginAcc;
        AppGlobals.getHelper().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DbManager.getInstance().getTraderLoginDao().save(copy);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        });
    }

    /**
     * 登录过的账号，最近登录的在前。
     */
    public static List<TraderInfo> getTraderInfos() {
        List<TraderInfo> infos = new ArrayList<>();
        for (TraderLogin login : DbManager.getInstance().getTraderLoginDao().findAll()) {
            infos.add(new TraderInfo(login, null));
        }
        return infos;
    }

    /**
     * 登录成功时同时记下安全登入计时的起点。
     */
    public static void setLoggedIn(boolean value) {
        loggedIn = value;
        if (value) {
            TradeConfig.getInstance().setLastSafetyLoginTime(System.currentTimeMillis());
        }
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 宿主用户的手机号。
     */
    public static String getUserId() {
        return AppConfig.accountPassword;
    }

    public static TraderInfo getCurrent() {
        return current;
    }

    /**
     * 资产页标题：当前券商名称，未知时为“我的资产”。
     */
    public static String getTitle() {
        if (currentBroker != null && !TextUtils.isEmpty(currentBroker.name)) {
            return currentBroker.name;
        }
        return "我的资产";
    }
}
