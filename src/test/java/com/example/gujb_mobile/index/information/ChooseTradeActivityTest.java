package com.example.gujb_mobile.index.information;

import static com.example.fragment.index.information.InformationTabsTest.FLASH_PAGE;
import static com.example.fragment.index.information.InformationTabsTest.sent;
import static com.example.fragment.index.information.InformationTabsTest.two;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.fragment.index.information.InformationTabsTest;
import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChooseTradeActivityTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void chosenIndustriesGoBackToTheTradeTabWhichAsksForThem() {
        WebServer.reply(FLASH_PAGE, "{\"state\":\"100000\",\"data\":{\"totalPage\":1,\"objectParam\":{\"data\":[" + two() + "],"
                + "\"industryList\":[{\"YIJI\":\"医药\",\"isFollow\":\"true\"},{\"YIJI\":\"电子\",\"isFollow\":\"false\"}]}}}");
        InformationActivity hub = InformationTabsTest.open();
        Fragment trade = InformationTabsTest.tab(hub, 6);
        ListView rows = InformationTabsTest.rows(trade, R.id.plv_information_trade);
        Await.until(() -> rows.getAdapter().getCount() == 4);

        trade.getView().findViewById(R.id.cv_information_trade_header_trade).performClick();
        Intent choose = shadowOf(hub).getNextStartedActivity();
        ChooseTradeActivity activity = Robolectric.buildActivity(ChooseTradeActivity.class, choose).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_information_choose);
        Await.until(() -> grid.getChildCount() == 2);
        TextView confirm = activity.findViewById(R.id.tv_information_choose);
        assertEquals("确认（1）", confirm.getText().toString());
        grid.getChildAt(1).findViewById(R.id.cv_item_information_choose).performClick();
        assertEquals("确认（2）", confirm.getText().toString());
        confirm.performClick();

        assertEquals(1002, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("医药|电子", result.getStringExtra("industry_one"));
        shadowOf(hub).receiveResult(choose, 1002, result);
        Await.until(() -> sent(FLASH_PAGE, "industry_one", "医药|电子"));
    }
}
