package com.example.fragment.index.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.entity.optional.OptionalData;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The 资讯 tab of 一键自选资讯 (D6). */
@RunWith(RobolectricTestRunner.class)
public class InformationOptionalFragmentTest {

    private FragmentActivity host;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Shows the tab for the type and waits for its rows; returns the list (row 0 is the pull header). */
    private ListView show(String type, int rows) {
        InformationOptionalFragment tab = new InformationOptionalFragment(type);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.lv_fragment_information_optional))
                .getRefreshableView();
        Await.until(() -> list.getAdapter().getCount() == rows + 1);
        return list;
    }

    private static String title(ListView list, int row) {
        View view = list.getAdapter().getView(row + 1, null, list);
        return ((TextView) view.findViewById(R.id.tv_information_optional_title)).getText().toString();
    }

    @Test
    public void newsOfTheGroupOpenTheArticle() {
        host.getSharedPreferences("jsessionid", Context.MODE_PRIVATE).edit().putString("jsessionid", "S1").commit();
        WebServer.reply("information/onekeYoptionalInformation.html", "{\"state\":\"100000\",\"data\":{\"totalPage\":\"1\","
                + "\"informations\":[{\"article_title\":\"甲科技签下大单\",\"codeName\":\"甲科技\",\"stock_code\":\"830001\","
                + "\"release_time\":\"2019-05-06\",\"article_content\":\"正文\",\"flash_id\":\"55\",\"article_img\":\"\"}]}}");
        ListView list = show("5", 1);

        Map<String, String> sent = WebServer.lastFields("information/onekeYoptionalInformation.html");
        assertEquals("5", sent.get("optionalId"));
        assertEquals("1", sent.get("currentPage"));
        assertEquals("S1", sent.get("jsessionid"));
        assertEquals("甲科技签下大单", title(list, 0));

        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("55", next.getStringExtra("informationId"));
        assertEquals("自选-资讯", next.getStringExtra("title"));
        assertEquals(1, next.getIntExtra("flashDetail", 0));
    }

    @Test
    public void loggedOutNewsFollowTheLocallyKeptStocks() {
        OptionalData kept = new OptionalData();
        kept.setStockCode("830011");
        kept.setStockName("甲信息");
        FinalDb.create(host).save(kept);
        WebServer.reply("userinfo/appIsLogin.html", "{\"state\":\"200027\"}");
        WebServer.reply("information/showByTypes.html", "{\"data\":{\"totalPage\":\"1\",\"informations\":["
                + "{\"id\":\"60\",\"title\":\"甲信息年报\",\"stock\":\"830011\",\"stock_name\":\"甲信息\"}]}}");
        ListView list = show("stock", 1);

        Map<String, String> sent = WebServer.lastFields("information/showByTypes.html");
        assertEquals("830011", sent.get("stockList"));
        assertEquals("stock", sent.get("type"));
        assertEquals("甲信息年报", title(list, 0));
    }
}
