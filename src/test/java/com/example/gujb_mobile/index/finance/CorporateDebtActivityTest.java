package com.example.gujb_mobile.index.finance;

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
public class CorporateDebtActivityTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void listsTheCompanysDebts() {
        WebServer.reply("qiZhai/xiangqing.html", "{\"data\":[{\"CREDITOR\":\"甲银行\",\"AMOUNT\":\"3000万\",\"DEBT_DATE\":\"2019-01-05\"},"
                + "{\"CREDITOR\":\"乙信托\",\"AMOUNT\":\"800万\",\"DEBT_DATE\":\"2019-03-01\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CorporateDebtActivity.class).putExtra("code", "430002");
        CorporateDebtActivity activity = Robolectric.buildActivity(CorporateDebtActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.lv_company_detail_list);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("甲银行", text(listRow(list, 0), R.id.tv_market_list_item_title));
        assertEquals("金额：3000万  2019-01-05", text(listRow(list, 0), R.id.tv_market_list_item_time));
        assertEquals("430002", WebServer.lastFields("qiZhai/xiangqing.html").get("code"));
    }
}
