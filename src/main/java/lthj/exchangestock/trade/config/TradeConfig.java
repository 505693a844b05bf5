package lthj.exchangestock.trade.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import lthj.exchangestock.common.AppGlobals;
import lthj.exchangestock.trade.entity.BrokerState;
import lthj.exchangestock.trade.entity.BrokersNotice;
import lthj.exchangestock.trade.entity.MerchantNotice;

/**
 * 交易会话的运行状态与设置：交易服务器列表、密钥交换用的公钥、各类时间戳和屏幕尺寸。
 * 时间戳为 -1 表示尚未记录。
 */
public class TradeConfig {
    private static TradeConfig instance;

    /** 商户初始化应答中的券商状态、券商公告、行情公告与本机外网地址 */
    public static ArrayList<BrokerState> brokerStates;
    public static ArrayList<BrokersNotice> brokerNotices;
    public static ArrayList<MerchantNotice> merchantNotices;
    public static String ipAddress;

    /** 客户端标识，写在每个交易报文头里 */
    public String cid = "XCTANDROID";
    /**
     * 券商交易服务器的 RSA 公钥：Base64 文本，解码后为 4 字节公钥指数加 128 字节模数。由宿主按券商配置设置。
     */
    public String publicKey;
    /** 交易服务器列表，JSON 数组 [{"ip":..,"port":..}]，来自券商信息 */
    public String serverListJson;
    public String brokerKey;
    public String accountFilter = "";
    /** 当前登录账号 */
    public String userAccount = "";

    public int screenWidth;
    public int screenHeight;
    public int windowHeight;

    public Handler handler = new Handler(Looper.getMainLooper());

    private long lastRequestTime = -1;
    private long lastSafetyLoginTime = -1;
    private long sessionTime = -1;
    private String deviceId;

    public static synchronized TradeConfig getInstance() {
        if (instance == null) {
            instance = new TradeConfig();
        }
        return instance;
    }

    private TradeConfig() {
        Context context = AppGlobals.getContext();
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            windowHeight = dm.heightPixels;
        }
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long time) {
        lastRequestTime = time;
    }

    public long getLastSafetyLoginTime() {
        return lastSafetyLoginTime;
    }

    public void setLastSafetyLoginTime(long time) {
        lastSafetyLoginTime = time;
    }

    public void setSessionTime(long time) {
        sessionTime = time;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 登录报文里的设备标记，即密钥交换前设置的设备号。
     */
    public String getMark() {
        return deviceId == null ? "" : deviceId;
    }
}
