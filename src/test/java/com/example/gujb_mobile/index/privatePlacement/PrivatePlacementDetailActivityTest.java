package com.example.gujb_mobile.index.privatePlacement;

import static com.example.support.Rows.listRow;
import static com.example.support.Rows.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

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
public class PrivatePlacementDetailActivityTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void listsTheSubscribersOfThePlacement() {
        WebServer.reply("dongcaiAPI/dingZenDuiXiang.html", "{\"data\":[{\"INVESTOR_NAME\":\"甲创投\",\"AMOUNT\":\"1000万\"},"
                + "{\"INVESTOR_NAME\":\"乙基金\",\"AMOUNT\":\"500万\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivatePlacementDetailActivity.class)
                .putExtra("dingxzfId", "430002");
        PrivatePlacementDetailActivity activity = Robolectric.buildActivity(PrivatePlacementDetailActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.lv_company_detail_list);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("认购金额：500万", text(listRow(list, 1), R.id.tv_market_list_item_time));
        assertEquals("430002", WebServer.lastFields("dongcaiAPI/dingZenDuiXiang.html").get("code"));
    }
}
