package lthj.exchangestock.trade;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.stub.TradingServer;
import com.example.stub.WebServer;
import com.example.support.Await;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import lthj.exchangestock.common.AppGlobals;
import lthj.exchangestock.common.utils.SpUtils;
import lthj.exchangestock.example.TradeHostActivity;
import lthj.exchangestock.trade.activity.FrameActivity;
import lthj.exchangestock.trade.config.AppConfig;
import lthj.exchangestock.trade.network.RequestLauncher;
import lthj.exchangestock.trade.utils.ByteEncoder;
import lthj.exchangestock.trade.utils.StringCipher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared set-up of the trading tests: both stand-ins started and emptied, the module's process-wide
 * state cleared (Robolectric keeps static fields between tests), the broker reply that points the
 * module at the trading stand-in, and the login through the example host.
 */
public final class TradeStands {
    public static final String PHONE = "13800138000";
    public static final String ACCOUNT = "100200300";

    private TradeStands() {
    }

    public static void setUp() {
        WebServer.start();
        WebServer.reset();
        TradingServer.start();
        TradingServer.reset();
        clear("lthj.exchangestock.common.AppGlobals", "instance");
        clear("lthj.exchangestock.trade.config.TradeConfig", "instance");
        clear("lthj.exchangestock.trade.db.manager.DbManager", "instance");
        clear("lthj.exchangestock.trade.state.NetworkState", "current", "currentBroker");
        set("lthj.exchangestock.trade.network.RequestTask", "keyExchanged", false);
        clear("lthj.exchangestock.trade.utils.ToastUtils", "loading", "dialog");
        set("lthj.exchangestock.trade.network.RequestTask", "packetSeq", 0);
        set("lthj.exchangestock.trade.network.RequestTask", "serverIndex", 0);
        set("lthj.exchangestock.trade.state.NetworkState", "loggedIn", false);
        ((java.util.Map<?, ?>) get("lthj.exchangestock.trade.state.NetworkState", "brokers")).clear();
        lthj.exchangestock.trade.network.SocketConnection.getInstance(15000).close();
        lthj.exchangestock.trade.login.NetworkState.getSafetyConfig().enabled = true;
        lthj.exchangestock.trade.login.NetworkState.getSafetyConfig().safeTime = 0;
        AppConfig.serverIps = null;
        AppConfig.serverPorts = null;
        RequestLauncher.safetyLoginRequired = false;
        AppGlobals.init(RuntimeEnvironment.getApplication());
    }

    /** The broker information, in the encrypted form of the broker server, naming the trading stand-in. */
    public static void replyBroker() {
        String json = "{\"brokerName\":\"示例证券\",\"keyPath\":\"/keys/0253.pub\",\"hosts\":[\""
                + TradingServer.address() + "\"],\"accTypeList\":[{\"type\":\"1\",\"name\":\"资金账号\"},"
                + "{\"type\":\"2\",\"name\":\"客户号\"}]}";
        WebServer.reply("broker/brokerInfo", StringCipher.encrypt(
                ByteEncoder.encode(json.getBytes(StandardCharsets.UTF_8)).getBytes(), "DECRYPT_KEY_PLACEHOLDER"));
    }

    /** The login reply of the trading server, and the fee-count reply that goes with every login. */
    public static void replyLogin() {
        WebServer.reply("sdk/init", "{}");
        TradingServer.reply(1108, "{\"Acnt\":\"" + ACCOUNT + "\",\"DeptNo\":\"0001\",\"Extra\":{\"CurLoginDate\":"
                + "\"20240102\",\"CurLoginTime\":\"093000\"},\"StkAcnts\":[{\"StkAcnt\":\"A123456789\",\"AcntType\":\"1\"},"
                + "{\"StkAcnt\":\"0123456789\",\"AcntType\":\"2\"}]}");
    }

    /** Opens the example host with the broker already agreed to, waiting for the broker information. */
    public static ActivityController<TradeHostActivity> openHost(Intent extras) {
        SpUtils.putBoolean("trade_declare", true);
        return openHostAsked(extras);
    }

    /** Opens the example host as a first-time user (the disclaimer still to be agreed). */
    public static ActivityController<TradeHostActivity> openHostAsked(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeHostActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(TradeHostActivity.EXTRA_PHONE, PHONE);
        intent.putExtra(TradeHostActivity.EXTRA_PUBLIC_KEY, TradingServer.publicKey());
        return Robolectric.buildActivity(TradeHostActivity.class, intent).setup();
    }

    public static void typeLogin(TradeHostActivity host, String account, String password) {
        ((EditText) host.findViewById(R.id.et_fragment_trader_login_account)).setText(account);
        ((EditText) host.findViewById(R.id.et_fragment_trader_login_password)).setText(password);
    }

    /** Logs in through the example host and returns the intent that starts the trading frame. */
    public static Intent login(Intent extras) {
        replyBroker();
        replyLogin();
        TradeHostActivity host = openHost(extras).get();
        Await.until(() -> WebServer.requests("broker/brokerInfo").size() == 1 && host.findViewById(
                R.id.iv_fragment_trader_login_select_type).getVisibility() == android.view.View.VISIBLE);
        typeLogin(host, ACCOUNT, "135790");
        host.findViewById(R.id.bt_fragment_trader_login).performClick();
        Await.until(host::isFinishing);
        Intent started = shadowOf(host).getNextStartedActivity();
        if (started == null || !FrameActivity.class.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("login did not open FrameActivity: " + started);
        }
        return started;
    }

    private static void clear(String className, String... fields) {
        for (String f : fields) {
            set(className, f, null);
        }
    }

    private static Object get(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (Exception e) {
            throw new IllegalStateException(className + "." + field, e);
        }
    }

    private static void set(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (Exception e) {
            throw new IllegalStateException(className + "." + field, e);
        }
    }
}
