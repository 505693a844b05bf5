package com.example.fragment.quotes;

import static com.example.support.Rows.listRow;
import static com.example.support.Rows.recyclerRow;
import static com.example.support.Rows.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.stub.WebServer;
import com.example.support.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The 行情 tab, hosted the way MainTabActivity hosts it: in a FragmentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotesFragmentTest {

    private static final String RANKING = "dzhStockDetails/stockDateails.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        WebServer.reply("quickreport/getToken.html", "{\"data\":\"T-3\"}");
        WebServer.reply("stkdata", "{\"Data\":{\"RepDataStkData\":[{\"Obj\":\"SH000001\",\"ZuiXinJia\":\"3000\","
                + "\"ZhangDie\":\"-15\",\"ZhangFu\":\"-0.5\"},{\"Obj\":\"SO899002\",\"ZuiXinJia\":\"1000.5\","
                + "\"ZhangDie\":\"2\",\"ZhangFu\":\"0.2\"}]}}");
        WebServer.reply(RANKING, "{\"data\":[{\"Obj\":\"SO430002\",\"ZhongWenJianCheng\":\"星辰科技\",\"ZuiXinJia\":\"12.3\","
                + "\"ZhangFu\":\"4.2\",\"ChengJiaoE\":\"1200000\"},{\"Obj\":\"SO430003\",\"ZhongWenJianCheng\":\"晨光股份\","
                + "\"ZuiXinJia\":\"8\",\"ZhangFu\":\"3.1\",\"ChengJiaoE\":\"900000\"}]}");
    }

    private static FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QuotesFragment()).commitNow();
        return activity;
    }

    private static ListView openRanking(FragmentActivity activity, int listId) {
        Await.until(() -> {
            ListView list = (ListView) activity.findViewById(listId);
            return list != null && list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2;
        });
        return (ListView) activity.findViewById(listId);
    }

    /** The ranking is asked with this order (the earlier list's answer may come after it). */
    @SuppressWarnings("unchecked")
    private static void awaitRanking(String orderby, String desc) {
        Await.until(() -> WebServer.requests(RANKING).stream().map(r -> (java.util.Map<String, String>) r.get("fields"))
                .anyMatch(f -> orderby.equals(f.get("orderby")) && desc.equals(f.get("desc"))));
    }

    private static void assertTwoStocks(ListView list) {
        View first = listRow(list, 0);
        assertEquals("星辰科技", text(first, R.id.tv_market_sanb_zf_name));
        assertEquals("12.30", text(first, R.id.tv_market_sanb_zf_zx));
        assertEquals("4.20%", text(first, R.id.tv_market_sanb_zf_zf));
        assertEquals("晨光股份", text(listRow(list, 1), R.id.tv_market_sanb_zf_name));
    }

    @Test
    public void eachSubTabListsTwoStocksWithPriceAndChange() {
        FragmentActivity activity = host();

        // 沪深 is first: the three indices and the top gainers of 沪深A股
        assertTwoStocks(openRanking(activity, R.id.lv_hushen_zhfu));
        Await.until(() -> "3000.00".equals(text(activity.findViewById(android.R.id.content), R.id.tv_hushen_szhen_zuixj)));
        assertEquals("-0.50%", text(activity.findViewById(android.R.id.content), R.id.tv_hushen_szhen_zhfu));
        assertEquals("市场/沪深市场/沪深A股", WebServer.lastFields(RANKING).get("str"));
        assertEquals("SH000001,SZ399006,SZ399001", WebServer.lastFields("stkdata").get("obj"));

        activity.findViewById(R.id.ll_quote_threeboard).performClick();
        Await.until(() -> "股票\\新三板".equals(WebServer.lastFields(RANKING).get("str")));
        assertTwoStocks(openRanking(activity, R.id.lv_hushen_zhfu));
        Await.until(() -> "1000.50".equals(text(activity.findViewById(android.R.id.content), R.id.tv_market_sanb_zs_ZuiXinJia)));

        activity.findViewById(R.id.ll_quote_kechaungboard).performClick();
        Await.until(() -> "市场/沪深市场/科创板".equals(WebServer.lastFields(RANKING).get("str")));
        assertTwoStocks(openRanking(activity, R.id.lv_hushen_zhfu));

        WebServer.reply("PlateData/selectPlate.html", "{\"state\":\"100000\",\"data\":[{\"PLATE\":\"行业板块\",\"plateList\":["
                + "{\"NAME\":\"软件服务\",\"CODE\":\"B1\",\"ZhangFu\":\"1.5\",\"lzg\":{\"Obj\":\"SO430002\",\"ZhongWenJianCheng\":\"星辰科技\","
                + "\"ZuiXinJia\":\"12.3\",\"ZhangFu\":\"4.2\"}},{\"NAME\":\"医疗器械\",\"CODE\":\"B2\",\"ZhangFu\":\"-0.8\",\"lzg\":"
                + "{\"Obj\":\"SO430003\",\"ZhongWenJianCheng\":\"晨光股份\",\"ZuiXinJia\":\"8\",\"ZhangFu\":\"3.1\"}}]}]}");
        activity.findViewById(R.id.ll_quote_plate).performClick();
        // the three empty category headers show until the reply replaces them
        Await.until(() -> {
            RecyclerView plates = (RecyclerView) activity.findViewById(R.id.recyclerView_quotes_plate);
            return plates != null && plates.getAdapter().getItemCount() == 3
                    && "行业板块".equals(text(recyclerRow(plates, 0), R.id.item_quotes_plate_title));
        });
        RecyclerView plates = (RecyclerView) activity.findViewById(R.id.recyclerView_quotes_plate);
        View plate = recyclerRow(plates, 1);
        assertEquals("软件服务", text(plate, R.id.item_quotes_plate_01));
        assertEquals("1.50%", text(plate, R.id.item_quotes_plate_02));
        assertEquals("星辰科技", text(plate, R.id.item_quotes_plate_03));
        assertEquals("12.30", text(plate, R.id.item_quotes_plate_04));
        assertEquals("4.20%", text(plate, R.id.item_quotes_plate_05));
        assertEquals("医疗器械", text(recyclerRow(plates, 2), R.id.item_quotes_plate_01));
    }

    @Test
    public void aSubTabOpenedFirstReplacesTheOneShown() {
        FragmentActivity activity = host();
        openRanking(activity, R.id.lv_hushen_zhfu);

        activity.findViewById(R.id.ll_quote_threeboard).performClick();
        Await.until(() -> "股票\\新三板".equals(WebServer.lastFields(RANKING).get("str")));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.framelayout_quote)).getChildCount());
    }

    @Test
    public void sectionHeadersAskForTheirOrder() {
        FragmentActivity activity = host();
        openRanking(activity, R.id.lv_hushen_zhfu);

        activity.findViewById(R.id.ll_hushen_diefu).performClick();
        openRanking(activity, R.id.lv_hushen_diefu);
        awaitRanking("ZhangFu", "false");
        assertEquals(View.GONE, activity.findViewById(R.id.lv_hushen_zhfu).getVisibility());

        activity.findViewById(R.id.rl_hushen_chje).performClick();
        ListView turnover = openRanking(activity, R.id.lv_hushen_chje);
        awaitRanking("ChengJiaoE", "true");
        // 成交额榜 shows the turnover in 万 instead of the change
        assertEquals("120.00万", text(listRow(turnover, 0), R.id.tv_market_sanb_zf_zf));
    }

    @Test
    public void rowStoresTheStockAndOpensTheDetail() {
        FragmentActivity activity = host();
        ListView list = openRanking(activity, R.id.lv_hushen_zhfu);

        listRow(list, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketDteailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SO430003", RuntimeEnvironment.getApplication().getSharedPreferences("MarketCode", Context.MODE_PRIVATE)
                .getString("MarketCode", ""));
        assertEquals("晨光股份", RuntimeEnvironment.getApplication().getSharedPreferences("MarketCode", Context.MODE_PRIVATE)
                .getString("MarketName", ""));
    }

    @Test
    public void anIndexThatRisesOnALaterRefreshIsShownRedWithTheUpIcon() {
        FragmentActivity activity = host();
        View root = activity.findViewById(android.R.id.content);
        Await.until(() -> "-15.00".equals(text(root, R.id.tv_hushen_szhen_zhdie)));

        WebServer.reply("stkdata", "{\"Data\":{\"RepDataStkData\":[{\"Obj\":\"SH000001\",\"ZuiXinJia\":\"3020\","
                + "\"ZhangDie\":\"5\",\"ZhangFu\":\"0.2\"}]}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Await.until(() -> "+5.00".equals(text(root, R.id.tv_hushen_szhen_zhdie)));
        assertEquals(0xff9D2239, ((TextView) root.findViewById(R.id.tv_hushen_szhen_zuixj)).getCurrentTextColor());
        assertEquals(R.drawable.index_up, shadowOf(root.findViewById(R.id.iv_hushen_szhen).getBackground()).getCreatedFromResId());

        // 新三板 refreshes its indices every 30 s
        WebServer.reply("stkdata", "{\"Data\":{\"RepDataStkData\":[{\"Obj\":\"SO899002\",\"ZuiXinJia\":\"990\","
                + "\"ZhangDie\":\"-2\",\"ZhangFu\":\"-0.2\"}]}}");
        activity.findViewById(R.id.ll_quote_threeboard).performClick();
        Await.until(() -> "-2.00".equals(text(root, R.id.tv_market_sanb_zs_ZhangDie)));
        WebServer.reply("stkdata", "{\"Data\":{\"RepDataStkData\":[{\"Obj\":\"SO899002\",\"ZuiXinJia\":\"1000\","
                + "\"ZhangDie\":\"3\",\"ZhangFu\":\"0.3\"}]}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Await.until(() -> "+3.00".equals(text(root, R.id.tv_market_sanb_zs_ZhangDie)));
        assertEquals(0xff9D2239, ((TextView) root.findViewById(R.id.tv_market_sanb_zs_ZuiXinJia)).getCurrentTextColor());
        assertEquals(R.drawable.index_up, shadowOf(root.findViewById(R.id.iv_market_sanb_img).getBackground()).getCreatedFromResId());
    }

    @Test
    public void searchButtonOpensStockSearch() {
        FragmentActivity activity = host();
        activity.findViewById(R.id.ib_caiwb_suos).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("marketSous", intent.getStringExtra("indexSous"));
        assertEquals(1, intent.getIntExtra("upParam", 0));
    }
}
