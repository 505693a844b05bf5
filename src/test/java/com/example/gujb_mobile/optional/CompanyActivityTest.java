package com.example.gujb_mobile.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.example.entity.SerializableMap;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Companies that pass the 投资人筛选 filter (D7), started as InvestorConditionActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class CompanyActivityTest {

    private static final String COMPANIES = "plate/investorData.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE).edit()
                .putString("jsessionid", "S1").commit();
    }

    private CompanyActivity start() {
        Map<String, String> map = new HashMap<>();
        map.put("industryName", "软件服务");
        map.put("industryLv", "2");
        map.put("gpDate", ">2015-01-01");
        SerializableMap filter = new SerializableMap();
        filter.setMap(map);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class);
        intent.putExtra("map", filter);
        intent.putExtra("showTitle", "投资人");
        intent.putExtra("type", "INVESTOR");
        return Robolectric.buildActivity(CompanyActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheFilteredCompaniesAndAddsTheTickedOnes() {
        WebServer.reply(COMPANIES, "{\"state\":\"100000\",\"data\":["
                + "{\"STOCK_CODE\":\"830001\",\"STOCK_NAME\":\"甲科技\",\"FenCengType\":\"创新层\",\"zouShiOrXieYi\":\"做市\"},"
                + "{\"STOCK_CODE\":\"430002\",\"STOCK_NAME\":\"乙软件\",\"FenCengType\":\"\",\"zouShiOrXieYi\":\"\"}]}");
        WebServer.reply("yiJianZiXuan/queryFenZu.html", "{\"state\":\"100000\",\"data\":[]}");
        CompanyActivity activity = start();
        ListView list = activity.findViewById(R.id.lv_optional_company);
        Await.until(() -> list.getAdapter().getCount() == 2);

        Map<String, String> sent = WebServer.lastFields(COMPANIES);
        assertEquals("软件服务", sent.get("industryName"));
        assertEquals("2", sent.get("industryLv"));
        assertEquals(">2015-01-01", sent.get("gpDate"));
        assertEquals("S1", sent.get("jsessionid"));
        assertEquals("投资人", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("乙软件", ((TextView) row.findViewById(R.id.item_optional_company_name)).getText().toString());
        assertEquals("430002", ((TextView) row.findViewById(R.id.item_optional_company_code)).getText().toString());

        activity.findViewById(R.id.bt_optional_company_add).performClick();
        assertEquals("请选择要加入自选的公司", ShadowToast.getTextOfLatestToast());
        ((CheckBox) row.findViewById(R.id.item_optional_company_checkBox)).performClick();
        activity.findViewById(R.id.bt_optional_company_add).performClick();
        Await.until(() -> !WebServer.requests("yiJianZiXuan/queryFenZu.html").isEmpty());
    }

    @Test
    public void loggedOutReplyOpensLogin() {
        WebServer.reply(COMPANIES, "{\"state\":\"200027\",\"info\":\"请先登录\"}");
        CompanyActivity activity = start();
        Screens.started(activity, LoginActivity.class);
        assertTrue(((ListView) activity.findViewById(R.id.lv_optional_company)).getAdapter().isEmpty());
    }
}
