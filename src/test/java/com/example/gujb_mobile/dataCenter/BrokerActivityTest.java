package com.example.gujb_mobile.dataCenter;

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

/** 开源新三板 from 更多's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class BrokerActivityTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void sponsoredStocksShowTheirFiguresAndOpenAStock() {
        WebServer.reply("strategyStock/kaiyuan_securities.html", "{\"data\":{\"totalPage\":1,\"list\":["
                + "{\"SECURITYNAME\":\"示例科技\",\"SECURITYCODE\":\"430001\",\"FenCengType\":\"基础层\",\"zouShiOrXieYi\":\"false\","
                + "\"YYSRTTM\":1200,\"KCFJCXSYJLR\":300,\"ROEWEIGHTED\":12.5,\"TOTALASSETS\":5000,\"ASSETLIABILITYRATIO\":40,"
                + "\"REGION\":\"陕西\",\"INDUSTRY\":\"软件\",\"TRANSFER\":1},"
                + "{\"SECURITYNAME\":\"样本股份\",\"SECURITYCODE\":\"830002\",\"FenCengType\":\"\",\"zouShiOrXieYi\":\"\","
                + "\"REGION\":\"北京\",\"TRANSFER\":2}]}}");
        BrokerActivity activity = Menus.fromCatalogue("开源新三板", BrokerActivity.class);

        ListView left = activity.findViewById(R.id.table_list_leftLv);
        ListView right = activity.findViewById(R.id.table_list_rightLv);
        Await.until(() -> left.getAdapter().getCount() == 2 && right.getAdapter().getCount() == 2);
        assertEquals("示例科技", text(listRow(left, 0), R.id.item_private_place_name));
        assertEquals("12.50%", text(listRow(right, 0), R.id.item_sponsor_broker_right_tv5));
        assertEquals("陕西", text(listRow(right, 0), R.id.item_sponsor_broker_right_tv8));
        assertEquals("做市", text(listRow(right, 0), R.id.item_sponsor_broker_right_tv10));
        assertEquals("竞价", text(listRow(right, 1), R.id.item_sponsor_broker_right_tv10));
        assertEquals("加权ROE", text(activity.findViewById(R.id.ll_table_list_heads), R.id.item_sponsor_broker_right_tv5));

        listRow(left, 1).findViewById(R.id.ll_private_place_left).performClick();
        Screens.started(activity, MarketDteailActivity.class);
        assertEquals("830002", activity.getSharedPreferences("MarketCode", Context.MODE_PRIVATE).getString("MarketCode", ""));
    }
}
