package com.example.gujb_mobile.index.report;

import static com.example.support.Screens.started;
import static com.example.support.Screens.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ListView;

import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.ReportDetailActivity;
import com.example.gujb_mobile.survey.SurveyCenterActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Pull;
import com.example.support.Screens;
import com.example.view.LazyViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 估值报告 tile: the report lists of the five tabs, and the entries behind the login check. */
@RunWith(RobolectricTestRunner.class)
public class ReportIndexActivityTest {

    static final String GJB = "enterpriseScore/getAllReport.html";
    static final String BROKER = "broadCast/broadCastList.html";
    static final String IS_LOGIN = "userinfo/appIsLogin.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-1");
    }

    @Test
    public void everyTabListsItsReports() {
        WebServer.reply(GJB, """
                {"state":"100000","gjbData":{"list":[
                 {"CID":"55","SECURITYCODE":"830001","SECURITYNAME":"示例科技","YEAR":2024,"CREATETIME":"2024-05-01 10:00:00"},
                 {"CID":"56","SECURITYCODE":"830002","SECURITYNAME":"样本股份","YEAR":2024,"CREATETIME":"2024-05-02 10:00:00"}]}}""");
        WebServer.reply(BROKER, """
                {"data":{"result":{"totalPage":"1","objectParam":[
                 {"id":"301","type":"3","title":"软件行业深度报告","institutions":"甲证券","createTime":"1714521600000","author":"张三"},
                 {"id":"302","type":"3","title":"年度投资策略","institutions":"乙证券","createTime":"1714608000000","author":"李四"}]}}}""");
        ReportIndexActivity activity = Robolectric.buildActivity(ReportIndexActivity.class).setup().get();
        LazyViewPager pager = activity.findViewById(R.id.pager_report_index);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(5, tabs.getCount());
        assertEquals("股金宝研报", tabs.getPageTitle(0));

        List<String> firstRows = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            pager.setCurrentItem(i);
            Fragment tab = tabs.getItem(i);
            Await.until(() -> tab.getView() != null && list(tab).getAdapter().getCount() == 3); // pull header + 2
            ListView list = list(tab);
            firstRows.add(texts(list.getAdapter().getView(1, null, list)).get(0));
            list.performItemClick(null, 2, 2);
            Intent opened = i < 2 ? started(activity, GujbReportActivity.class) : started(activity, ReportDetailActivity.class);
            if (i == 0) {
                assertEquals("56", opened.getStringExtra("cid"));
                assertEquals(0, opened.getIntExtra("type", 1));
            } else if (i == 2) {
                assertEquals("https://www.reports.example/broadCast/broadCastDetail.html?mobileType=ad&id=302",
                        opened.getStringExtra("url"));
            }
        }
        assertEquals(List.of("示例科技-示例财经新三板智能分析报告（截止2023年报）", "示例科技-示例财经新三板智能分析报告（截止2023年报）",
                "软件行业深度报告", "软件行业深度报告", "软件行业深度报告"), firstRows);
        assertEquals(Set.of("gjb", "kcb"), sentTypes(GJB));
        assertEquals(Set.of("1", "2", "3"), sentTypes(BROKER));
    }

    @Test
    public void aRotatedScreenKeepsEachTabsTypeAndAFailedPullUpAsksForTheSamePageAgain() {
        String onePageOfTwo = """
                {"data":{"result":{"totalPage":"2","objectParam":[
                 {"id":"301","type":"1","title":"软件行业深度报告","institutions":"甲证券","createTime":"1714521600000","author":"张三"}]}}}""";
        WebServer.reply(BROKER, onePageOfTwo);
        ActivityController<ReportIndexActivity> screen = Robolectric.buildActivity(ReportIndexActivity.class).setup();
        LazyViewPager pager = screen.get().findViewById(R.id.pager_report_index);
        for (int i = 2; i < 5; i++) {
            pager.setCurrentItem(i);
        }
        Await.until(() -> sentTypes(BROKER).size() == 3);

        WebServer.reset();
        WebServer.reply(BROKER, onePageOfTwo);
        screen.recreate();
        LazyViewPager rebuilt = screen.get().findViewById(R.id.pager_report_index);
        for (int i = 2; i < 5; i++) {
            rebuilt.setCurrentItem(i);
        }
        Await.until(() -> sentTypes(BROKER).size() == 3);
        assertEquals(Set.of("1", "2", "3"), sentTypes(BROKER));

        Fragment tab = screen.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_report_index + ":4");
        Await.until(() -> tab.getView() != null && list(tab).getAdapter().getCount() == 2);
        WebServer.reset(); // the next page is not found
        PullToRefreshListView pull = tab.getView().findViewById(R.id.lv_report_list);
        Pull.up(pull);
        Await.until(() -> WebServer.requests(BROKER).size() == 1 && !pull.isRefreshing());
        assertEquals("网络请求超时，请稍后重试", Screens.toast());
        Pull.up(pull);
        Await.until(() -> WebServer.requests(BROKER).size() == 2);
        assertEquals("2", WebServer.lastFields(BROKER).get("pageIndex"));
    }

    @SuppressWarnings("unchecked")
    private static Set<String> sentTypes(String path) {
        Set<String> types = new HashSet<>();
        for (Map<String, Object> r : WebServer.requests(path)) {
            types.add(((Map<String, String>) r.get("fields")).get("type"));
        }
        return types;
    }

    private static ListView list(Fragment tab) {
        return ((PullToRefreshListView) tab.getView().findViewById(R.id.lv_report_list)).getRefreshableView();
    }

    @Test
    public void myReportsOpenOnlyWhenLoggedIn() {
        ReportIndexActivity activity = Robolectric.buildActivity(ReportIndexActivity.class).setup().get();
        WebServer.reply(IS_LOGIN, "{\"state\":\"101101\"}");
        activity.findViewById(R.id.ll_report_index_wd).performClick();
        started(activity, MyTemplateActivity.class);
        assertEquals("S-1", WebServer.lastFields(IS_LOGIN).get("jsessionid"));

        WebServer.reply(IS_LOGIN, "{\"state\":\"200027\"}");
        activity.findViewById(R.id.ll_report_index_wd).performClick();
        started(activity, LoginActivity.class);

        activity.findViewById(R.id.ll_report_index_dy).performClick(); // 调研 needs no login
        started(activity, SurveyCenterActivity.class);
    }
}
