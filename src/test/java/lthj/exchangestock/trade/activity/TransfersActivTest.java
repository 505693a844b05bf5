package lthj.exchangestock.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.stub.TradingServer;
import com.example.support.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.TradeStands;

/**
 * O8: the transfer history opened by the assets page's 银证转账 button.
 */
@RunWith(RobolectricTestRunner.class)
public class TransfersActivTest {

    @Before
    public void setUp() {
        TradeStands.setUp();
    }

    @Test
    public void transferHistoryListsTheTransfersByTheirColumnDefinitions() {
        TradingServer.reply(1402, "{\"KeyDef\":[{\"KAlias\":\"业务\",\"KName\":\"TransType\",\"KSort\":\"1\"},"
                + "{\"KAlias\":\"状态\",\"KName\":\"EntStat\",\"KSort\":\"2\"},{\"KAlias\":\"银行\",\"KName\":\"BankName\",\"KSort\":\"3\"},"
                + "{\"KAlias\":\"金额\",\"KName\":\"TransCap\",\"KSort\":\"4\"},{\"KAlias\":\"时间\",\"KName\":\"EntTime\",\"KSort\":\"5\"}],"
                + "\"TransRS\":[{\"TransType\":\"银行转证券\",\"EntStat\":\"成功\",\"BankName\":\"工商银行\",\"TransCap\":\"5000\",\"EntTime\":\"09:31:05\"},"
                + "{\"TransType\":\"证券转银行\",\"EntStat\":\"已撤销\",\"BankName\":\"工商银行\",\"TransCap\":\"1200.5\",\"EntTime\":\"14:02:40\"}]}");
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class, TradeStands.login(null)).setup().get();
        frame.findViewById(R.id.tv_lthj_title_right).performClick();
        Intent started = shadowOf(frame).getNextStartedActivity();
        assertEquals(TransfersActiv.class.getName(), started.getComponent().getClassName());

        TransfersActiv transfers = Robolectric.buildActivity(TransfersActiv.class, started).setup().get();
        ListView list = ((lthj.exchangestock.trade.view.PullDownView) transfers.findViewById(R.id.pdv_lthj_transfers)).getListView();
        Await.until(() -> list.getChildCount() == 2);
        View second = list.getChildAt(1);
        assertEquals("证券转银行", ((TextView) second.findViewById(R.id.tv_lthj_transfer_type)).getText().toString());
        assertEquals("已撤销", ((TextView) second.findViewById(R.id.tv_lthj_transfer_state)).getText().toString());
        assertEquals("1200.50", ((TextView) second.findViewById(R.id.tv_lthj_transfer_amount)).getText().toString());
    }
}
