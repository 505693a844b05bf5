package com.example.gujb_mobile.index.finance;

import static com.example.support.Rows.listRow;
import static com.example.support.Rows.text;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Menus;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 融资 from the default menu. */
@RunWith(RobolectricTestRunner.class)
public class FinanceActivityTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void placementsFirstThenACompanyDebtRowOpensItsDebts() {
        WebServer.reply("dongcaiAPI/financeIndex.html", "{\"data\":{\"totalPage\":1,\"list\":["
                + "{\"securityCode\":\"430001\",\"securityName\":\"示例科技\",\"type\":\"创新层\",\"zouShiOrXieYi\":\"true\"}]}}");
        WebServer.reply("qiZhai/index.html", "{\"data\":{\"totalPage\":1,\"list\":["
                + "{\"UPDATEDATE\":\"2019-03-01\",\"LATEST_PROGRESS\":\"实施\",\"STOCK_CODE\":\"430002\",\"LISTED_COMPANY_NAME\":\"样本股份\","
                + "\"COMPANY_NAME\":\"甲银行\",\"AMOUNT\":\"详情\",\"SECURITYCODE\":\"430002\"},"
                + "{\"UPDATEDATE\":\"2019-02-01\",\"LATEST_PROGRESS\":\"预案\",\"STOCK_CODE\":\"430003\",\"AMOUNT\":\"800\"}]}}");
        FinanceActivity activity = Menus.tile(6, FinanceActivity.class);
        ListView left = activity.findViewById(R.id.table_list_leftLv);
        Await.until(() -> left.getAdapter().getCount() == 1);
        assertEquals("示例科技", text(listRow(left, 0), R.id.item_private_place_name));
        assertEquals("创新", text(listRow(left, 0), R.id.bt_item_private_place_fenCeng));

        ((ViewGroup) activity.findViewById(R.id.ll_table_list_tabs)).getChildAt(3).performClick();
        ListView right = activity.findViewById(R.id.table_list_rightLv);
        Await.until(() -> right.getAdapter() != null && right.getAdapter().getCount() == 2);
        assertEquals("2019-03-01", text(listRow(left, 0), R.id.tv_merge_left_time));
        assertEquals("样本股份", text(listRow(right, 0), R.id.tv_merge_right_bdy));
        assertEquals("800", text(listRow(right, 1), R.id.tv_merge_right_je));
        assertEquals("公司名称", text(activity.findViewById(R.id.ll_table_list_heads), R.id.tv_merge_right_mfy));

        listRow(right, 0).findViewById(R.id.tv_merge_right_je).performClick();
        assertEquals("430002", Screens.started(activity, CorporateDebtActivity.class).getStringExtra("code"));
    }
}
