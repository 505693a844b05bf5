package com.example.gujb_mobile.dataCenter;

import static com.example.support.Rows.listRow;
import static com.example.support.Rows.text;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Menus;
import com.example.support.Pull;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 投资机构 from the default menu, and the paging of the menu's table screens. */
@RunWith(RobolectricTestRunner.class)
public class ThreeBoardFundActivityTest {

    private static final String FUNDS = "jiGou/queryFundList.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    private static String page(int totalPage, String... names) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"SECURITYNAME\":\"").append(names[i]).append("\",\"SECURITYCODE\":\"43000")
                    .append(i).append("\",\"SUBLEVEL\":\"创新层\",\"MARKETCOUNT\":\"").append(i == 0 ? "3" : "").append("\"}");
        }
        return "{\"data\":{\"totalPage\":" + totalPage + ",\"list\":[" + rows + "]}}";
    }

    private static ListView left(ThreeBoardFundActivity activity, int count) {
        ListView left = activity.findViewById(R.id.table_list_leftLv);
        Await.until(() -> left.getAdapter() != null && left.getAdapter().getCount() == count);
        return left;
    }

    @Test
    public void holdingsTabListsStocksAndOpensOne() {
        WebServer.reply(FUNDS, page(1, "示例科技", "样本股份"));
        ThreeBoardFundActivity activity = Menus.tile(3, ThreeBoardFundActivity.class);

        ListView left = left(activity, 2);
        assertEquals("示例科技", text(listRow(left, 0), R.id.item_private_place_name));
        assertEquals("做市", text(listRow(left, 0), R.id.bt_private_place_zouShiOrXieYi));
        assertEquals("竞价", text(listRow(left, 1), R.id.bt_private_place_zouShiOrXieYi));
        assertEquals("1", WebServer.lastFields(FUNDS).get("currentPage"));

        listRow(left, 1).findViewById(R.id.ll_agency_cost_left).performClick();
        Screens.started(activity, MarketDteailActivity.class);
        assertEquals("430001", activity.getSharedPreferences("MarketCode", Context.MODE_PRIVATE).getString("MarketCode", ""));
    }

    @Test
    public void recommendationsTabShowsItsRows() {
        WebServer.reply("jiGou/queryRecommendList.html", "{\"data\":{\"totalPage\":1,\"list\":["
                + "{\"SECURITYSNAME\":\"示例科技\",\"SECURITYCODE\":\"430001\",\"SUBLEVEL\":\"基础层\",\"MARKET\":\"协议\","
                + "\"UPDATEDATE\":\"2019-05-06\",\"TOTALOPERATEREVE\":\"1234.5\",\"JLRTIM\":\"88\"}]}}");
        ThreeBoardFundActivity activity = Menus.tile(3, ThreeBoardFundActivity.class);
        ((android.view.ViewGroup) activity.findViewById(R.id.ll_table_list_tabs)).getChildAt(1).performClick();

        View row = listRow(left(activity, 1), 0);
        assertEquals("2019-05-06", text(row, R.id.tv_agency_detail_date));
        assertEquals("1234.50万", text(row, R.id.tv_agency_detail_yysr));
        assertEquals("竞价", text(row, R.id.bt_private_place_zouShiOrXieYi));
    }

    @Test
    public void pullUpLoadsTheNextPageUntilTheLast() {
        WebServer.reply(FUNDS, page(2, "示例科技", "样本股份"));
        ThreeBoardFundActivity activity = Menus.tile(3, ThreeBoardFundActivity.class);
        left(activity, 2);

        WebServer.reply(FUNDS, page(2, "第二页股份"));
        Pull.up(activity.findViewById(R.id.table_list_sv));
        ListView left = left(activity, 3);
        assertEquals("第二页股份", text(listRow(left, 2), R.id.item_private_place_name));
        assertEquals("2", WebServer.lastFields(FUNDS).get("currentPage"));

        Pull.up(activity.findViewById(R.id.table_list_sv));
        assertEquals("没有更多数据了", Screens.toast());
        assertEquals(2, WebServer.requests(FUNDS).size());

        WebServer.reply(FUNDS, page(2, "刷新后股份"));
        Pull.down(activity.findViewById(R.id.table_list_sv));
        left = left(activity, 1);
        assertEquals("刷新后股份", text(listRow(left, 0), R.id.item_private_place_name));
    }

    @Test
    public void aFailedPullUpAsksForTheSamePageAgain() {
        WebServer.reply(FUNDS, page(3, "示例科技", "样本股份"));
        ThreeBoardFundActivity activity = Menus.tile(3, ThreeBoardFundActivity.class);
        left(activity, 2);

        WebServer.reset(); // the next page is not found
        Pull.up(activity.findViewById(R.id.table_list_sv));
        Await.until(() -> "网络请求超时，请稍后重试".equals(Screens.toast()));

        WebServer.reply(FUNDS, page(3, "第二页股份"));
        Pull.up(activity.findViewById(R.id.table_list_sv));
        left(activity, 3);
        assertEquals("2", WebServer.lastFields(FUNDS).get("currentPage"));
    }
}
