package lthj.exchangestock.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.stub.TradingServer;
import com.example.stub.WebServer;
import com.example.support.Await;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import lthj.exchangestock.common.utils.SpUtils;
import lthj.exchangestock.example.TradeHostActivity;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.TradeStands;
import lthj.exchangestock.trade.activity.FrameActivity;
import lthj.exchangestock.trade.state.NetworkState;

/**
 * O1: the brokerage login hosted by the example host.
 */
@RunWith(RobolectricTestRunner.class)
public class TraderLoginFragmentTest {

    @Before
    public void setUp() {
        TradeStands.setUp();
    }

    @Test
    public void goodAccountOpensTheTradingFrameAndStoresTheSession() throws Exception {
        TradeStands.replyBroker();
        TradeStands.replyLogin();
        TradeHostActivity host = TradeStands.openHostAsked(null).get();
        // first use: the disclaimer, then the broker information
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        disclaimer.findViewById(R.id.dialog_btn_ok).performClick();
        Await.until(() -> SpUtils.getBoolean("trade_declare", false));
        TextView type = (TextView) host.findViewById(R.id.tv_fragment_trader_login_type);
        Await.until(() -> "资金账号".equals(type.getText().toString()));
        assertEquals("brokerInfo", WebServer.lastFields("broker/brokerInfo").get("type"));

        TradeStands.typeLogin(host, TradeStands.ACCOUNT, "135790");
        host.findViewById(R.id.bt_fragment_trader_login).performClick();
        Await.until(host::isFinishing);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FrameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(TradeStands.PHONE, started.getStringExtra(TradeHostActivity.EXTRA_PHONE));
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        JSONObject sent = new JSONObject(TradingServer.lastBody(1108));
        assertEquals(TradeStands.ACCOUNT, sent.getString("LoginAcnt"));
        assertEquals("135790", sent.getString("Pswd"));
        assertEquals("1", sent.getString("MktType"));
        assertEquals(TradeStands.PHONE, sent.getString("PhoneNum"));
        // the session the later packets carry
        assertTrue(NetworkState.isLoggedIn());
        assertEquals(TradeStands.ACCOUNT, NetworkState.getCurrent().traderLogin.traderAcc);
        assertEquals("0001", lthj.exchangestock.trade.session.NetworkState.getDeptNo());
        assertEquals("A123456789", lthj.exchangestock.trade.session.NetworkState.getStkAcntByCode("1").stkAcnt);
        Map<String, String> fee = WebServer.lastFields("sdk/init");
        assertEquals("feeCount", fee.get("type"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        TradeStands.replyBroker();
        TradingServer.replyError(1108, 1001, "交易密码错误，还可尝试4次");
        TradeHostActivity host = TradeStands.openHost(null).get();
        Await.until(() -> host.findViewById(R.id.iv_fragment_trader_login_select_type).isShown());
        TradeStands.typeLogin(host, TradeStands.ACCOUNT, "111111");
        host.findViewById(R.id.bt_fragment_trader_login).performClick();

        Await.until(() -> "交易密码错误，还可尝试4次".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(host.isFinishing());
        assertFalse(NetworkState.isLoggedIn());
    }

    @Test
    public void passwordTypedOnTheSecureKeyboardLogsIn() throws Exception {
        TradeStands.replyBroker();
        TradeStands.replyLogin();
        TradeHostActivity host = TradeStands.openHost(null).get();
        Await.until(() -> host.findViewById(R.id.iv_fragment_trader_login_select_type).isShown());
        ((TextView) host.findViewById(R.id.et_fragment_trader_login_account)).setText(TradeStands.ACCOUNT);
        View password = host.findViewById(R.id.et_fragment_trader_login_password);
        password.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));

        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(keyboard.isShowing());
        for (char digit : "2468".toCharArray()) {
            key(keyboard.getContentView(), String.valueOf(digit)).performClick();
        }
        assertEquals("2468", ((TextView) password).getText().toString());
        key(keyboard.getContentView(), "确认").performClick();

        Await.until(host::isFinishing);
        assertEquals("2468", new JSONObject(TradingServer.lastBody(1108)).getString("Pswd"));
    }

    /** The key showing this label (the digit keys are shuffled on every show). */
    private static View key(View root, String label) {
        if (root instanceof Button && label.equals(((Button) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = key(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void emptyPasswordKeepsLoginDisabled() {
        TradeStands.replyBroker();
        TradeHostActivity host = TradeStands.openHost(null).get();
        Await.until(() -> host.findViewById(R.id.iv_fragment_trader_login_select_type).isShown());
        TradeStands.typeLogin(host, TradeStands.ACCOUNT, "   ");
        assertFalse(host.findViewById(R.id.bt_fragment_trader_login).isEnabled());

        TradeStands.typeLogin(host, TradeStands.ACCOUNT, "135790");
        assertTrue(host.findViewById(R.id.bt_fragment_trader_login).isEnabled());
        assertTrue(TradingServer.requests().isEmpty());
    }
}
