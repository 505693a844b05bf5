package lthj.exchangestock.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.stub.TradingServer;
import com.example.support.Await;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.TradeStands;
import lthj.exchangestock.trade.dialog.PickerDialog;
import lthj.exchangestock.trade.utils.ByteEncoder;

/**
 * O5: completing the investor's information, with the pick-list dialog for choice fields.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoSupplementFragmentTest {

    @Before
    public void setUp() {
        TradeStands.setUp();
    }

    /** Logs in and shows the form; returns its list once the fields are laid out. */
    private static RecyclerView open() {
        TradeStands.login(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InfoSupplementFragment()).commitNow();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rv_lthj_info_supplement);
        Await.until(() -> list.getChildCount() > 5);
        return list;
    }

    @Test
    public void changedFieldsAreSubmittedAndUnchangedOnesLeftEmpty() throws Exception {
        TradingServer.reply(0x71D, "{\"IsCompletion\":\"0\",\"InvestKind\":{\"Name\":\"张三\",\"Mobile\":\"13800138000\","
                + "\"Address\":\"北京市西城区\",\"ZipCode\":\"100032\",\"Education\":\"3\",\"Job\":\"2\",\"Post\":\"3\","
                + "\"Company\":\"示例公司\",\"YearlyIncome\":\"2\",\"Controler\":\"本人\",\"Owner\":\"本人\","
                + "\"CreditRecord\":\"0\",\"Receiving\":\"1\"}}");
        TradingServer.reply(1820, "{\"SerialNo\":\"S0001\"}");
        RecyclerView list = open();

        EditText name = (EditText) list.getChildAt(0).findViewById(R.id.et_item_supplement_info_value);
        assertFalse(name.isEnabled());
        EditText education = (EditText) list.getChildAt(4).findViewById(R.id.et_item_supplement_info_value);
        assertEquals("本科", education.getText().toString());
        ((EditText) list.getChildAt(2).findViewById(R.id.et_item_supplement_info_value)).setText("北京市 海淀区");

        education.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView wheel = (ListView) picker.findViewById(R.id.view_item_picker);
        wheel.performItemClick(null, 1, 1);
        picker.findViewById(R.id.dialog_btn_ok).performClick();
        Await.until(() -> "硕士".equals(((TextView) list.getChildAt(4).findViewById(R.id.et_item_supplement_info_value)).getText().toString()));

        list.getRootView().findViewById(R.id.bt_lthj_info_supplement_submit).performClick();
        Await.until(() -> "资料已提交，流水号:S0001".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(TradingServer.lastBody(1820));
        assertEquals("北京市海淀区", new String(ByteEncoder.decode(sent.getString("Address")), StandardCharsets.UTF_8));
        assertEquals("2", sent.getString("Education"));
        assertEquals("", sent.getString("Mobile"));
        assertEquals("", sent.getString("Job"));
    }

    @Test
    public void changedControllerIsSubmittedUnderItsKey() throws Exception {
        TradingServer.reply(0x71D, "{\"IsCompletion\":\"0\",\"InvestKind\":{\"Name\":\"张三\",\"Controler\":\"本人\"}}");
        TradingServer.reply(1820, "{\"SerialNo\":\"S0002\"}");
        RecyclerView list = open();
        list.scrollToPosition(9);
        Await.until(() -> list.findViewHolderForAdapterPosition(9) != null);
        ((EditText) list.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.et_item_supplement_info_value)).setText("李四");

        list.getRootView().findViewById(R.id.bt_lthj_info_supplement_submit).performClick();
        Await.until(() -> "资料已提交，流水号:S0002".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(TradingServer.lastBody(1820));
        assertEquals("李四", new String(ByteEncoder.decode(sent.getString("Controler")), StandardCharsets.UTF_8));
    }
}
