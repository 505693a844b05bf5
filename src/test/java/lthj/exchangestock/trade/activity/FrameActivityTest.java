package lthj.exchangestock.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.stub.TradingServer;
import com.example.support.Await;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.TradeStands;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.dialog.InfoDialog;
import lthj.exchangestock.trade.entity.EntrustStock;

/**
 * O2, O3, O9: the trading frame after login – the assets page, an order from a position, and the
 * idle timer that leads to the safety login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class FrameActivityTest {

    @Before
    public void setUp() {
        TradeStands.setUp();
        TradingServer.reply(1301, "{\"MoneyRS\":[{\"MoneyType\":\"0\",\"TotalCap\":\"125000.5\",\"TotalMktCap\":\"80000\","
                + "\"TotalFloatCap\":\"3200.25\",\"AvalibleCap\":\"45000.5\",\"DrawCap\":\"40000\"}]}");
        TradingServer.reply(1302, "{\"PosRS\":["
                + "{\"StockCode\":\"000001\",\"StockName\":\"平安银行\",\"StkAcnt\":\"0123456789\",\"StkType\":\"2\",\"MktCap\":\"11000\","
                + "\"Profit\":\"-250\",\"ProfRate\":\"-2.22\",\"CurAmt\":\"1000\",\"EnAmt\":\"1000\",\"CostPrice\":\"11.25\",\"LastPrice\":\"11.00\"},"
                + "{\"StockCode\":\"600519\",\"StockName\":\"贵州茅台\",\"StkAcnt\":\"A123456789\",\"StkType\":\"1\",\"MktCap\":\"69000\","
                + "\"Profit\":\"3450.25\",\"ProfRate\":\"5.26\",\"CurAmt\":\"40\",\"EnAmt\":\"40\",\"CostPrice\":\"1638.74\",\"LastPrice\":\"1725.00\"}]}");
    }

    /** The assets page once the 30-minute safety period has run out since the login, with the login's starts dropped. */
    private FrameActivity openAssetsPastTheSafetyPeriod() {
        FrameActivity frame = openAssets();
        TradeConfig config = TradeConfig.getInstance();
        config.setLastSafetyLoginTime(config.getLastSafetyLoginTime() - 31 * 60 * 1000L);
        while (shadowOf(frame).getNextStartedActivityForResult() != null) {
            // drop the starts recorded during the login
        }
        return frame;
    }

    private FrameActivity openAssets() {
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, TradeStands.login(null)).setup().get();
        RecyclerView list = (RecyclerView) frame.findViewById(R.id.rv_lthj_my_assets_list);
        Await.until(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        return frame;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void assetsPageShowsTheTotalsAndThePositions() {
        FrameActivity frame = openAssets();
        RecyclerView list = (RecyclerView) frame.findViewById(R.id.rv_lthj_my_assets_list);

        assertEquals("示例证券", text(frame.getWindow().getDecorView(), R.id.tv_lthj_title));
        assertEquals("125000.50", text(frame.getWindow().getDecorView(), R.id.tv_fragment_exchange_total_assets));
        assertEquals("80000.00", text(frame.getWindow().getDecorView(), R.id.tv_fragment_exchange_market_value));
        assertEquals("+3200.25", text(frame.getWindow().getDecorView(), R.id.tv_fragment_exchange_total_profit));
        assertEquals("45000.50", text(frame.getWindow().getDecorView(), R.id.tv_fragment_exchange_available));
        assertEquals("40000.00", text(frame.getWindow().getDecorView(), R.id.tv_fragment_exchange_cash));
        assertEquals("平安银行", text(list.getChildAt(1), R.id.tv_lthj_my_assets_name));
        assertEquals("-2.22%", text(list.getChildAt(1), R.id.tv_lthj_my_assets_rise));
        assertEquals("贵州茅台", text(list.getChildAt(2), R.id.tv_lthj_my_assets_name));
        assertEquals("1725.00", text(list.getChildAt(2), R.id.tv_lthj_my_assets_price_cur));
        View pager = frame.findViewById(R.id.vp_lthj_my_assets_money);
        View cash = frame.findViewById(R.id.tv_fragment_exchange_cash);
        int[] at = new int[2];
        int[] cashAt = new int[2];
        pager.getLocationInWindow(at);
        cash.getLocationInWindow(cashAt);
        assertTrue(cash.getHeight() > 0 && cashAt[1] + cash.getHeight() <= at[1] + pager.getHeight());
    }

    @Test
    public void orderFromAPositionReturnsItsSerialNumber() throws Exception {
        TradingServer.reply(1201, "{\"EntNo\":\"20240102000123\"}");
        FrameActivity frame = openAssets();
        RecyclerView list = (RecyclerView) frame.findViewById(R.id.rv_lthj_my_assets_list);
        list.getChildAt(1).performClick();
        Await.until(() -> list.getChildAt(1).findViewById(R.id.ly_lthj_my_assets_quick_opt).isShown());
        list.getChildAt(1).findViewById(R.id.tv_lthj_my_assets_sell).performClick();

        ShadowActivity.IntentForResult amount = shadowOf(frame).getNextStartedActivityForResult();
        assertEquals(EditDialogActivity.class.getName(), amount.intent.getComponent().getClassName());
        assertEquals("卖出", amount.intent.getStringExtra(EditDialogActivity.EXTRA_TITLE));
        shadowOf(frame).receiveResult(amount.intent, Activity.RESULT_OK,
                new Intent().putExtra(EditDialogActivity.EXTRA_TEXT, "100"));

        Await.until(() -> "委托成功，委托号:20240102000123".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(TradingServer.lastBody(1201));
        assertEquals("000001", sent.getString("StkCode"));
        assertEquals("2", sent.getString("EntDir"));
        assertEquals("11.25", sent.getString("EntPrice"));
        assertEquals("100", sent.getString("EntAmt"));
        assertEquals("0123456789", sent.getString("StkAcnt"));
        assertEquals("2", sent.getString("StkType"));
    }

    @Test
    public void riskWarningLetsTheUserContinueTheOrder() throws Exception {
        TradingServer.replyError(1201, 1021, "该股票为风险警示股票，是否继续委托？");
        FrameActivity frame = openAssets();
        frame.onResult(FrameActivity.RESULT_ENTRUST, order());
        shadowOf(frame).receiveResult(shadowOf(frame).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(EditDialogActivity.EXTRA_TEXT, "200"));
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("该股票为风险警示股票，是否继续委托？", text(warning.getWindow().getDecorView(), R.id.dialog_text1));
        assertEquals("1", new JSONObject(TradingServer.lastBody(1201)).getString("CheckRisk"));

        TradingServer.reply(1201, "{\"EntNo\":\"20240102000124\"}");
        warning.findViewById(R.id.dialog_button1 + 1).performClick();
        Await.until(() -> "委托成功，委托号:20240102000124".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", new JSONObject(TradingServer.lastBody(1201)).getString("CheckRisk"));
    }

    private static EntrustStock order() {
        EntrustStock stock = new EntrustStock();
        stock.stockCode = "000001";
        stock.stockName = "平安银行";
        stock.stkType = "2";
        stock.entPrice = "11.25";
        stock.buy = false;
        return stock;
    }

    @Test
    public void idleTimerOpensTheSafetyLoginAfterItsTimeout() {
        FrameActivity frame = openAssetsPastTheSafetyPeriod();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(frame).getNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult started = shadowOf(frame).getNextStartedActivityForResult();
        assertEquals(SafetyLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10000, started.requestCode);
    }

    @Test
    public void idleTimerCancelledBeforeItsTimeoutOpensNothing() {
        FrameActivity frame = openAssetsPastTheSafetyPeriod();

        frame.getErrorHandler().cancelTimeout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(frame).getNextStartedActivityForResult());
    }

    @Test
    public void safetyLoginLogsInAgainWithTheNewPassword() throws Exception {
        TradeStands.login(null);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SafetyLoginActivity.class);
        SafetyLoginActivity safety = Robolectric.buildActivity(SafetyLoginActivity.class, intent).setup().get();
        assertTrue(text(safety.getWindow().getDecorView(), R.id.tv_lthj_edit_dialog_message).contains(TradeStands.ACCOUNT));
        ((EditText) safety.findViewById(R.id.et_lthj_edit_dialog_input)).setText("246810");
        safety.findViewById(R.id.bt_lthj_edit_dialog_ok).performClick();

        Await.until(safety::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(safety).getResultCode());
        assertEquals("246810", new JSONObject(TradingServer.lastBody(1108)).getString("Pswd"));
    }
}
