package com.example.fragment.optional;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.index.ReportDetailActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The 公告 and 研报 tabs of 一键自选资讯 (D6), each given the group id as OnekeyInfromationActivity does; a row opens the item. */
@RunWith(RobolectricTestRunner.class)
public class OptionalNewsTabsTest {

    private FragmentActivity host;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSharedPreferences("jsessionid", Context.MODE_PRIVATE).edit().putString("jsessionid", "S1").commit();
    }

    /** Shows the tab and waits for its rows; returns the list. */
    private ListView show(Fragment tab, int rows) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        PullToRefreshListView list = tab.getView().findViewById(R.id.lv_fragment_information_optional);
        ListView rowsView = list.getRefreshableView();
        // the pull-to-refresh header is row 0
        Await.until(() -> rowsView.getAdapter().getCount() == rows + 1);
        return rowsView;
    }

    private static String text(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row + 1, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void noticesOfTheGroup() {
        String path = "infoshow/getYiJianZiXuanGongGao.html";
        WebServer.reply(path, "{\"state\":\"100000\",\"data\":{\"totalPage\":\"1\",\"list\":["
                + "{\"title\":\"年度报告\",\"codeName\":\"甲科技\",\"stock_code\":\"830001\",\"release_time\":\"2019-04-20\"},"
                + "{\"title\":\"股东大会决议公告\",\"codeName\":\"乙软件\",\"stock_code\":\"430002\",\"release_time\":\"2019-04-18\",\"url\":\"https://www.app-server.example/gg/2.pdf\"}]}}");
        ListView list = show(new OptionalNoticeFragment("5"), 2);

        assertEquals("股东大会决议公告", text(list, 1, R.id.tv_information_optional_title));
        assertEquals("乙软件(430002)", text(list, 1, R.id.tv_information_optional_stock));
        assertEquals("2019-04-18", text(list, 1, R.id.tv_information_optional_time));
        Map<String, String> sent = WebServer.lastFields(path);
        assertEquals("5", sent.get("optionalId"));
        assertEquals("1", sent.get("currentPage"));
        assertEquals("S1", sent.get("jsessionid"));

        list.performItemClick(null, 2, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PlateWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.app-server.example/gg/2.pdf", next.getStringExtra("url"));
        assertEquals("股东大会决议公告", next.getStringExtra("title"));
    }

    @Test
    public void reportsOfTheGroup() {
        String path = "broadCast/onekeYoptionalResearchReport.html";
        WebServer.reply(path, "{\"state\":\"100000\",\"data\":{\"result\":{\"totalPage\":\"1\",\"objectParam\":["
                + "{\"id\":\"11\",\"type\":\"3\",\"title\":\"甲科技深度报告\",\"institutions\":\"某证券\",\"createTime\":\"2019-03-01 10:00:00\"}]}}}");
        ListView list = show(new OptionaReportFragment("5"), 1);

        assertEquals("甲科技深度报告", text(list, 0, R.id.tv_information_optional_title));
        assertEquals("某证券", text(list, 0, R.id.tv_information_optional_stock));
        assertEquals("5", WebServer.lastFields(path).get("optionalId"));
        assertEquals("1", WebServer.lastFields(path).get("pageIndex"));

        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.reports.example/broadCast/broadCastDetail.html?mobileType=ad&id=11", next.getStringExtra("url"));
        assertEquals("甲科技深度报告", next.getStringExtra("shareTitle"));
    }

    @Test
    public void refusedReplyShowsTheEmptyHint() {
        WebServer.reply("infoshow/getYiJianZiXuanGongGao.html", "{\"state\":\"200027\",\"info\":\"请先登录\"}");
        OptionalNoticeFragment tab = new OptionalNoticeFragment("5");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View hint = tab.getView().findViewById(R.id.tv_fragment_information_optional);

        Await.until(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.lv_fragment_information_optional).getVisibility());
    }
}
