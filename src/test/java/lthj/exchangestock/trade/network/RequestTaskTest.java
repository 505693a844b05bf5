package lthj.exchangestock.trade.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.example.stub.TradingServer;
import com.example.support.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import lthj.exchangestock.example.TradeHostActivity;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.TradeStands;
import lthj.exchangestock.trade.activity.SafetyLoginActivity;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.listener.ErrorHandler;
import lthj.exchangestock.trade.net.request.AssetsResult;
import lthj.exchangestock.trade.net.request.BasePacket;
import lthj.exchangestock.trade.state.NetworkState;

/**
 * The rules of the socket transport: the key exchange before the first packet, a fresh exchange
 * after two idle minutes, and the safety-login period checked before each request.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest {
    private final List<String> results = new ArrayList<>();
    private final ErrorHandler recorder = new ErrorHandler() {
        @Override
        public void handleError(String message, BasePacket packet) {
            results.add(message);
        }

        @Override
        public void handleResult(BasePacket packet) {
            results.add("ok " + packet.resCode);
        }
    };

    @Before
    public void setUp() {
        TradeStands.setUp();
    }

    private void loginWithKey(String publicKey) {
        TradeStands.replyBroker();
        TradeStands.replyLogin();
        TradeHostActivity host = TradeStands.openHost(null).get();
        TradeConfig.getInstance().publicKey = publicKey;
        Await.until(() -> host.findViewById(R.id.iv_fragment_trader_login_select_type).isShown());
        TradeStands.typeLogin(host, TradeStands.ACCOUNT, "135790");
        host.findViewById(R.id.bt_fragment_trader_login).performClick();
    }

    /** Another 1024-bit RSA public key, in the form TradeConfig.publicKey takes. */
    private static String otherPublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        byte[] modulus = ((RSAPublicKey) generator.generateKeyPair().getPublic()).getModulus().toByteArray();
        byte[] key = new byte[132];
        key[1] = 1;
        key[3] = 1;
        System.arraycopy(modulus, modulus.length - 128, key, 4, 128);
        return Base64.getEncoder().encodeToString(key);
    }

    @Test
    public void keyExchangeFailsWithoutTheServersKeyOrWhenTheChallengeIsRefused() throws Exception {
        // a key the server cannot open: it drops the connection and no login packet is read
        loginWithKey(otherPublicKey());
        Await.until(() -> "网络不佳，请重新尝试获取".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TradingServer.requests().isEmpty());
        assertFalse(NetworkState.isLoggedIn());

        TradeStands.setUp();
        TradingServer.replyError(0x1F5, 1, "challenge refused");
        loginWithKey(TradingServer.publicKey());
        Await.until(() -> "密钥交换失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, TradingServer.keyExchanges());
        assertNull(TradingServer.lastBody(1108));
    }

    @Test
    public void twoIdleMinutesStartANewKeyExchange() {
        TradingServer.reply(1301, "{\"MoneyRS\":[]}");
        TradeStands.login(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TradeConfig config = TradeConfig.getInstance();

        RequestLauncher.startRequest(activity, new AssetsResult(), recorder, ProgressTask.DialogTiming.NEVER, true);
        Await.until(() -> results.size() == 1);
        assertEquals(1, TradingServer.keyExchanges());

        config.setLastRequestTime(config.getLastRequestTime() - 121_000L);
        RequestLauncher.startRequest(activity, new AssetsResult(), recorder, ProgressTask.DialogTiming.NEVER, true);
        Await.until(() -> results.size() == 2);
        assertEquals("ok 0", results.get(1));
        assertEquals(2, TradingServer.keyExchanges());
    }

    @Test
    public void safetyPeriodOverStopsTheRequestForTheSafetyLogin() {
        TradingServer.reply(1301, "{\"MoneyRS\":[]}");
        TradeStands.login(null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TradeConfig config = TradeConfig.getInstance();
        long loginTime = config.getLastSafetyLoginTime();

        // "never" (3) lets the request through after 31 minutes
        lthj.exchangestock.trade.login.NetworkState.getSafetyConfig().safeTime = 3;
        config.setLastSafetyLoginTime(loginTime - 31 * 60 * 1000L);
        RequestLauncher.startRequest(activity, new AssetsResult(), recorder, ProgressTask.DialogTiming.NEVER, true);
        Await.until(() -> results.size() == 1);

        // the default 30 minutes does not
        lthj.exchangestock.trade.login.NetworkState.getSafetyConfig().safeTime = 0;
        RequestLauncher.startRequest(activity, new AssetsResult(), recorder, ProgressTask.DialogTiming.NEVER, true);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SafetyLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10000, started.requestCode);
        assertFalse(NetworkState.isLoggedIn());
        assertEquals(-1, config.getLastSafetyLoginTime());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }
}
