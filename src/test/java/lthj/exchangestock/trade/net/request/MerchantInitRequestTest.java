package lthj.exchangestock.trade.net.request;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.example.stub.WebServer;
import com.example.support.Await;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.TradeStands;
import lthj.exchangestock.trade.config.ServerConfig;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.listener.ErrorHandler;
import lthj.exchangestock.trade.network.ProgressTask;
import lthj.exchangestock.trade.network.RequestLauncher;
import lthj.exchangestock.trade.utils.ByteEncoder;
import lthj.exchangestock.trade.utils.StringCipher;

/**
 * O7: the SDK bootstrap over the form transport – merchant init and the auth handshake.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantInitRequestTest {
    private final List<String> results = new ArrayList<>();
    private final ErrorHandler recorder = new ErrorHandler() {
        @Override
        public void handleError(String message, BasePacket packet) {
            results.add(message);
        }

        @Override
        public void handleResult(BasePacket packet) {
            results.add("ok");
        }
    };

    @Before
    public void setUp() {
        TradeStands.setUp();
    }

    @Test
    public void merchantInitTakesTheServerListAndAuthShowsARefusal() throws Exception {
        String reply = "{\"responseCode\":\"0000\",\"ipAddress\":\"10.1.2.3\",\"brokersNoticeList\":[{\"brokersId\":\"0253\","
                + "\"brokersNotice\":\"系统升级\"}],\"serverAddressList\":[{\"serverName\":\"xctBrokers\",\"serverIp\":\"www.trade-broker.example\","
                + "\"serverPort\":\"443\",\"serverAddr\":\"\"}]}";
        WebServer.reply("sdk/init", StringCipher.encrypt(ByteEncoder.encode(reply.getBytes(StandardCharsets.UTF_8)).getBytes(),
                "DECRYPT_KEY_PLACEHOLDER"));
        WebServer.reply("sdk/auth", "{\"responseCode\":\"1003\",\"responseDes\":\"商户未授权\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RequestLauncher.startRequest(activity, new MerchantInitRequest(null, TradeStands.PHONE), recorder,
                ProgressTask.DialogTiming.NEVER, false);
        Await.until(() -> results.size() == 1);
        assertEquals("www.trade-broker.example:443", ServerConfig.brokerAddress);
        assertEquals("10.1.2.3", TradeConfig.ipAddress);
        assertEquals(1, TradeConfig.brokerNotices.size());
        assertEquals("merchantInit", WebServer.lastFields("sdk/init").get("type"));
        String param = StringCipher.decrypt(WebServer.lastFields("sdk/init").get("param"), "madeinchina");
        assertEquals(TradeStands.PHONE, new JSONObject(new String(ByteEncoder.decode(param), StandardCharsets.UTF_8))
                .getString("phoneNumber"));

        RequestLauncher.startRequest(activity, new AuthRequest(null, "M0253"), recorder,
                ProgressTask.DialogTiming.NEVER, false);
        Await.until(() -> results.size() == 2);
        assertEquals("商户未授权", results.get(1));
        assertEquals("M0253", WebServer.lastFields("sdk/auth").get("merchantKey"));
    }
}
