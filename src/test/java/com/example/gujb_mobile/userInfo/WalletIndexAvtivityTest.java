package com.example.gujb_mobile.userInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.report.GujbReportActivity;
import com.example.gujb_mobile.wxapi.WXPayEntryActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Pull;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WalletIndexAvtivityTest {

    private static final String WALLET = "UserBean/mobileWallet.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE)
                .edit().putString("jsessionid", "S-9").commit();
    }

    @Test
    public void balanceAndHistoryPageByPageAndAReportOpens() {
        WebServer.reply(WALLET, "{\"state\":\"100000\",\"data\":{\"totalPage\":\"2\",\"bean\":\"120\",\"list\":["
                + "{\"ID\":\"1\",\"TYPE\":\"1\",\"BEAN\":\"100\",\"XIANGXI\":\"微信充值\",\"TIME\":\"2019-07-01\",\"NEIRONG_IDORURL\":\"\"},"
                + "{\"ID\":\"2\",\"TYPE\":\"2\",\"BEAN\":\"20\",\"XIANGXI\":\"某公司估值报告\",\"TIME\":\"2019-07-02\",\"NEIRONG_IDORURL\":\"c77\"}]}}");
        ActivityController<WalletIndexAvtivity> controller = Robolectric.buildActivity(WalletIndexAvtivity.class).setup();
        WalletIndexAvtivity activity = controller.get();
        PullToRefreshListView pull = activity.findViewById(R.id.plv_wallet_index);
        ListView list = pull.getRefreshableView();
        Await.until(() -> list.getAdapter().getCount() == 4);

        assertEquals("120", ((TextView) activity.findViewById(R.id.tv_wallet_index_price)).getText().toString());
        assertEquals("1", WebServer.lastFields(WALLET).get("currentPage"));
        assertEquals("S-9", WebServer.lastFields(WALLET).get("jsessionid"));
        TextView num = list.getAdapter().getView(3, null, list).findViewById(R.id.item_wallet_index_num);
        assertEquals("-20", num.getText().toString());

        // scrolled to the end, pulled up for the next page
        list.setSelection(3);
        Await.until(() -> !list.canScrollVertically(1));
        Pull.up(pull);
        Await.until(() -> list.getAdapter().getCount() == 6);
        assertEquals("2", WebServer.lastFields(WALLET).get("currentPage"));

        list.performItemClick(null, 3, 3);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(GujbReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("c77", report.getStringExtra("cid"));
        assertEquals(0, report.getIntExtra("type", -1));
        assertEquals("某公司估值报告", report.getStringExtra("title"));

        activity.findViewById(R.id.tv_wallet_index_add).performClick();
        assertEquals(WXPayEntryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // back from the top-up: the history is loaded again from page 1
        controller.pause().resume();
        Await.until(() -> WebServer.requests(WALLET).size() == 3);
        assertEquals("1", WebServer.lastFields(WALLET).get("currentPage"));
        Await.until(() -> list.getAdapter().getCount() == 4);
    }
}
