package com.example.gujb_mobile.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Rows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MarketSearchActivityTest {

    private static final String KBSPIRIT = "kbspirit";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        WebServer.reply("quickreport/getToken.html", "{\"data\":\"T-2\"}");
        WebServer.reply(KBSPIRIT, "{\"Data\":{\"RepDataJianPanBaoShuChu\":[{\"JieGuo\":[{\"ShuJu\":"
                + "[{\"DaiMa\":\"SO430002\",\"MingCheng\":\"星辰科技\"}]}]}]}}");
    }

    private static MarketSearchActivity search(String indexSous, String input) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketSearchActivity.class);
        intent.putExtra("indexSous", indexSous);
        intent.putExtra("upParam", 1);
        MarketSearchActivity activity = Robolectric.buildActivity(MarketSearchActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_market_sou)).setText(input);
        ListView list = (ListView) activity.findViewById(R.id.lv_market_sou);
        Await.until(() -> list.getAdapter().getCount() == 1);
        return activity;
    }

    private static Intent pickFirst(MarketSearchActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_market_sou);
        shadowOf(list).performItemClick(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void codeSearchListsTheMatchAndOpensTheDetail() {
        MarketSearchActivity activity = search("marketSous", "430002");

        ListView list = (ListView) activity.findViewById(R.id.lv_market_sou);
        assertEquals("SO430002", Rows.text(Rows.listRow(list, 0), R.id.tv_market_sou_item_code));
        assertEquals("星辰科技", Rows.text(Rows.listRow(list, 0), R.id.tv_market_sou_item_name));
        Map<String, String> sent = WebServer.lastFields(KBSPIRIT);
        assertEquals("430002", sent.get("input"));
        assertEquals("T-2", sent.get("token"));
        assertNull(sent.get("market"));

        Intent intent = pickFirst(activity);
        assertEquals(MarketDteailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SO430002", RuntimeEnvironment.getApplication().getSharedPreferences("MarketCode", Context.MODE_PRIVATE)
                .getString("MarketCode", ""));
    }

    @Test
    public void clearingTheQueryListsNothing() {
        MarketSearchActivity activity = search("marketSous", "星辰");
        int asked = WebServer.requests(KBSPIRIT).size();

        ((EditText) activity.findViewById(R.id.et_market_sou)).setText("");
        ListView list = (ListView) activity.findViewById(R.id.lv_market_sou);
        Await.until(() -> list.getAdapter().getCount() == 0);
        assertEquals(asked, WebServer.requests(KBSPIRIT).size());
    }

    @Test
    public void reportCallersGetTheirOwnScreen() {
        String[][] cases = {
                {"zuixybSous", "com.example.gujb_mobile.index.ReportSearchActivity", "zuixybCode", "SO430002"},
                {"REPORTQYGZ", "com.example.gujb_mobile.index.report.IntelligentReportActivity", "MarketCode", "SO430002"},
                {"REPORTCWYJ", "com.example.gujb_mobile.index.report.FinanceActivity", "MarketCode", "430002"},
                {"REPORTYBGJ", "com.example.gujb_mobile.index.report.MarkReportContentActivity", "code", "430002"},
        };
        for (String[] c : cases) {
            Intent intent = pickFirst(search(c[0], "430002"));
            assertEquals(c[1], intent.getComponent().getClassName());
            assertEquals(c[3], intent.getStringExtra(c[2]));
            // 报告类的搜索只查新三板
            assertEquals("SO", WebServer.lastFields(KBSPIRIT).get("market"));
        }
    }
}
