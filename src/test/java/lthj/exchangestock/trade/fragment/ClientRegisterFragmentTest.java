package lthj.exchangestock.trade.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.stub.WebServer;
import com.example.support.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.TradeStands;
import lthj.exchangestock.trade.activity.FrameActivity;
import lthj.exchangestock.trade.config.ServerConfig;
import lthj.exchangestock.trade.utils.SignUtils;

/**
 * O6: device verification on the phone-registration page (FragmentPage.USER_REGISTER).
 */
@RunWith(RobolectricTestRunner.class)
public class ClientRegisterFragmentTest {

    @Before
    public void setUp() {
        TradeStands.setUp();
    }

    @Test
    public void smsCodeIsSentAndAWrongCodeShowsTheServersMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FrameActivity.class)
                .putExtra(FrameActivity.EXTRA_PAGE, FragmentPage.USER_REGISTER.ordinal());
        View root = Robolectric.buildActivity(FrameActivity.class, intent).setup().get().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.et_lthj_register_mobile)).setText("1380013800");
        root.findViewById(R.id.bt_lthj_register_sms).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        WebServer.reply("sdk/device", "{\"responseCode\":\"0000\"}");
        ((EditText) root.findViewById(R.id.et_lthj_register_mobile)).setText(TradeStands.PHONE);
        root.findViewById(R.id.bt_lthj_register_sms).performClick();
        Await.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = WebServer.lastFields("sdk/device");
        assertEquals("deviceSmsCode", sent.get("type"));
        assertEquals(TradeStands.PHONE, sent.get("mobile"));
        assertEquals(SignUtils.sign(TradeStands.PHONE + "#" + ServerConfig.signSalt), sent.get("sign"));

        WebServer.reply("sdk/device", "{\"responseCode\":\"1002\",\"responseDes\":\"验证码错误\"}");
        ((EditText) root.findViewById(R.id.et_lthj_register_code)).setText("123456");
        root.findViewById(R.id.bt_lthj_register_submit).performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", WebServer.lastFields("sdk/device").get("verifyCode"));
    }
}
