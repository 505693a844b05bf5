package com.example.gujb_mobile.quotes;

import static com.example.support.Rows.recyclerIn;
import static com.example.support.Rows.recyclerRow;
import static com.example.support.Rows.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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
public class PlateMoreActivityTest {

    private static final String PLATES = "PlateData/selectTwoPlate.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void listsAllPlatesOfTheCategoryAndReSortsOnTheServer() {
        WebServer.reply(PLATES, "{\"state\":\"100000\",\"data\":[{\"ZhongWenJianCheng\":\"人工智能\",\"code\":\"B1\",\"ZhangFu\":\"1.5\","
                + "\"ZiJinJingE\":\"25000000\",\"LingZhangGuName\":\"星辰科技\",\"ShangZhangJiaShu\":\"12\",\"PingPanJiaShu\":\"3\","
                + "\"XiaDieJiaShu\":\"5\",\"HuanShou\":\"2\",\"RiZhangFu5\":\"6\"},{\"ZhongWenJianCheng\":\"区块链\",\"code\":\"B2\","
                + "\"ZhangFu\":\"-0.4\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlateMoreActivity.class)
                .putExtra("plate", "热门概念").putExtra("pageNum", 1);
        PlateMoreActivity activity = Robolectric.buildActivity(PlateMoreActivity.class, intent).setup().get();

        RecyclerView rows = recyclerIn((ViewGroup) activity.findViewById(R.id.hRecycleView_board_more));
        Await.until(() -> rows.getAdapter().getItemCount() == 2);
        View first = recyclerRow(rows, 0);
        assertEquals("人工智能", text(first, R.id.item_quotes_more_tv01));
        assertEquals("2500.00万", text(first, R.id.item_quotes_more_tv03));
        assertEquals("星辰科技", text(first, R.id.item_quotes_more_tv05));
        assertEquals("12/3/5", text(first, R.id.item_quotes_more_tv06));
        assertEquals("热门概念", WebServer.lastFields(PLATES).get("plate"));
        assertEquals("ZiJinJingE", WebServer.lastFields(PLATES).get("orderby"));
        assertEquals("true", WebServer.lastFields(PLATES).get("desc"));

        activity.findViewById(R.id.ll_quotes_more_02).performClick();
        Await.until(() -> WebServer.requests(PLATES).size() == 2);
        assertEquals("ZhangFu", WebServer.lastFields(PLATES).get("orderby"));

        activity.findViewById(R.id.ll_quote_board_more_01).performClick();
        Await.until(() -> WebServer.requests(PLATES).size() == 3);
        assertEquals("行业板块", WebServer.lastFields(PLATES).get("plate"));
        assertEquals("ZiJinJingE", WebServer.lastFields(PLATES).get("orderby"));
    }
}
