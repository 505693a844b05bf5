package com.example.gujb_mobile.quotes;

import static com.example.support.Rows.recyclerIn;
import static com.example.support.Rows.recyclerRow;
import static com.example.support.Rows.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuotesMoreActivityTest {

    private static final String RANKING = "dzhStockDetails/stockDateails.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    /** Opened as the 沪深 "more" button (type 0) or a plate cell (type 3) opens it. */
    private static QuotesMoreActivity open(int type, String orderby, String str, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotesMoreActivity.class)
                .putExtra("type", type).putExtra("orderby", orderby).putExtra("desc", "true").putExtra("str", str)
                .putExtra("code", code);
        return Robolectric.buildActivity(QuotesMoreActivity.class, intent).setup().get();
    }

    private static RecyclerView rows(QuotesMoreActivity activity) {
        RecyclerView rows = recyclerIn((ViewGroup) activity.findViewById(R.id.hRecycleView));
        Await.until(() -> rows.getAdapter().getItemCount() == 2);
        return rows;
    }

    @Test
    public void headerTapsReSortOnTheServer() {
        WebServer.reply(RANKING, "{\"data\":[{\"Obj\":\"SO430002\",\"ZhongWenJianCheng\":\"星辰科技\",\"ZuiXinJia\":\"12.3\","
                + "\"ZhangFu\":\"4.2\",\"ChengJiaoLiang\":\"123456\",\"ChengJiaoE\":\"1500000\"},{\"Obj\":\"SO430003\","
                + "\"ZhongWenJianCheng\":\"晨光股份\",\"ZuiXinJia\":\"8\",\"ZhangFu\":\"-1\"}]}");
        QuotesMoreActivity activity = open(0, "ZhangFu", "市场/沪深市场/沪深A股", null);

        View first = recyclerRow(rows(activity), 0);
        assertEquals("涨幅榜", text(activity.getWindow().getDecorView(), R.id.title));
        assertEquals("星辰科技", text(first, R.id.item_quotes_more_tv01));
        assertEquals("12.30", text(first, R.id.item_quotes_more_tv03));
        assertEquals("4.20", text(first, R.id.item_quotes_more_tv04));
        assertEquals("1234.56", text(first, R.id.item_quotes_more_tv07));
        assertEquals("150.00万", text(first, R.id.item_quotes_more_tv08));
        assertEquals("ZhangFu", WebServer.lastFields(RANKING).get("orderby"));
        assertEquals("true", WebServer.lastFields(RANKING).get("desc"));
        assertEquals("50", WebServer.lastFields(RANKING).get("count"));

        // first tap on a column sorts it high to low, the next tap low to high
        activity.findViewById(R.id.ll_quotes_more_01).performClick();
        Await.until(() -> WebServer.requests(RANKING).size() == 2);
        assertEquals("ZuiXinJia", WebServer.lastFields(RANKING).get("orderby"));
        assertEquals("true", WebServer.lastFields(RANKING).get("desc"));
        activity.findViewById(R.id.ll_quotes_more_01).performClick();
        Await.until(() -> WebServer.requests(RANKING).size() == 3);
        assertEquals("ZuiXinJia", WebServer.lastFields(RANKING).get("orderby"));
        assertEquals("false", WebServer.lastFields(RANKING).get("desc"));
    }

    @Test
    public void plateConstituentsComeFromThePlateList() {
        WebServer.reply("PlateData/selectChengFengGu.html", "{\"state\":\"100000\",\"data\":[{\"code\":\"SO430002\","
                + "\"ZhongWenJianCheng\":\"星辰科技\",\"ZuiXinJia\":\"12.3\",\"ZhangFu\":\"4.2\"},{\"code\":\"SO430003\","
                + "\"ZhongWenJianCheng\":\"晨光股份\",\"ZuiXinJia\":\"8\",\"ZhangFu\":\"-1\"}]}");
        QuotesMoreActivity activity = open(3, "ZuiXinJia", "软件服务", "B1");

        assertEquals("晨光股份", text(recyclerRow(rows(activity), 1), R.id.item_quotes_more_tv01));
        assertEquals("软件服务", text(activity.getWindow().getDecorView(), R.id.title));
        assertEquals("B1", WebServer.lastFields("PlateData/selectChengFengGu.html").get("code"));
        assertEquals("ZuiXinJia", WebServer.lastFields("PlateData/selectChengFengGu.html").get("orderby"));
    }

    @Test
    public void flatStocksDropTheColourOfTheEarlierRows() {
        WebServer.reply(RANKING, "{\"data\":[{\"Obj\":\"SO430002\",\"ZhongWenJianCheng\":\"星辰科技\",\"ZuiXinJia\":\"12.3\","
                + "\"ZhangFu\":\"4.2\"},{\"Obj\":\"SO430003\",\"ZhongWenJianCheng\":\"晨光股份\",\"ZuiXinJia\":\"8\",\"ZhangFu\":\"-1\"}]}");
        QuotesMoreActivity activity = open(0, "ZhangFu", "市场/沪深市场/沪深A股", null);
        RecyclerView rows = rows(activity);
        recyclerRow(rows, 0);

        WebServer.reply(RANKING, "{\"data\":[{\"Obj\":\"SO430004\",\"ZhongWenJianCheng\":\"平安数据\",\"ZuiXinJia\":\"5\","
                + "\"ZhangFu\":\"0\"},{\"Obj\":\"SO430005\",\"ZhongWenJianCheng\":\"远山股份\",\"ZuiXinJia\":\"6\",\"ZhangFu\":\"0\"}]}");
        activity.findViewById(R.id.ll_quotes_more_01).performClick();
        Await.until(() -> "平安数据".equals(text(recyclerRow(rows, 0), R.id.item_quotes_more_tv01)));
        for (int i = 0; i < 2; i++) {
            assertEquals(0xff333333, ((TextView) recyclerRow(rows, i).findViewById(R.id.item_quotes_more_tv04)).getCurrentTextColor());
        }
    }
}
