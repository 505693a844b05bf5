package com.example.gujb_mobile.index.billboard;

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

/** 龙虎榜 from 更多's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class BillboardIndexActivityTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void daysQuotationListsStocksThatOpenAndCanAllBeChosen() {
        WebServer.reply("dongcaiAPI/dangRiHangQing.html", "{\"data\":{\"totalPage\":1,\"list\":["
                + "{\"SECURITYNAME\":\"示例科技\",\"SECURITYCODE\":\"430001\",\"FCTYPE\":\"基础层\",\"zouShiOrXieYi\":\"true\"},"
                + "{\"SECURITYNAME\":\"样本股份\",\"SECURITYCODE\":\"830002\",\"FCTYPE\":\"\",\"zouShiOrXieYi\":\"\"}]}}");
        BillboardIndexActivity activity = Menus.fromCatalogue("龙虎榜", BillboardIndexActivity.class);

        ListView list = activity.findViewById(R.id.table_list_leftLv);
        Await.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("样本股份", text(listRow(list, 1), R.id.item_day_quotation_left_name));
        assertEquals("基础", text(listRow(list, 0), R.id.item_day_quotation_left_chuang));

        activity.findViewById(R.id.bt_table_list_addoptional).performClick();
        assertEquals("请选择要添加的自选股", Screens.toast());
        activity.findViewById(R.id.bt_table_list_all).performClick();
        assertEquals(2, ((com.example.adapter.index.billboard.DayQuotationLeftAdapter) list.getAdapter()).getmStockCodes().size());

        listRow(list, 0).findViewById(R.id.ll_day_quotation_left_left).performClick();
        Screens.started(activity, MarketDteailActivity.class);
        assertEquals("430001", activity.getSharedPreferences("MarketCode", Context.MODE_PRIVATE).getString("MarketCode", ""));
    }
}
