package com.example.gujb_mobile.manager;

import static com.example.support.Rows.listRow;
import static com.example.support.Rows.text;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Menus;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 中介机构 from 更多's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class BodieInfoActivityTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void firmsHeadTheirListedClientsAndAClientOpensItsStock() {
        WebServer.reply("jiGou/queryAccountingList.html", "{\"data\":{\"totalPage\":1,\"list\":["
                + "{\"TYPE\":\"0\",\"ACCOUNTINGFIRM\":\"甲会计师事务所\"},"
                + "{\"TYPE\":\"1\",\"ACCOUNTINGFIRM\":\"甲会计师事务所\",\"SECURITYSNAME\":\"示例科技\",\"SECURITYCODE\":\"430001\","
                + "\"SUBLEVEL\":\"创新层\",\"MARKET\":\"做市\"}]}}");
        BodieInfoActivity activity = Menus.fromCatalogue("中介机构", BodieInfoActivity.class);

        ListView list = activity.findViewById(R.id.table_list_leftLv);
        Await.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("甲会计师事务所", text(listRow(list, 0), R.id.tv_item_bodie_name));
        assertEquals("示例科技", text(listRow(list, 1), R.id.tv_item_bodie_mname));
        assertEquals("创新", text(listRow(list, 1), R.id.bt_private_place_fenCeng));

        listRow(list, 0).performClick();
        listRow(list, 1).performClick();
        Screens.started(activity, MarketDteailActivity.class);
        assertEquals("430001", activity.getSharedPreferences("MarketCode", Context.MODE_PRIVATE).getString("MarketCode", ""));
    }
}
