package com.example.gujb_mobile.index;

import static com.example.support.Screens.started;
import static com.example.support.Screens.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.report.GujbReportActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Pull;
import com.example.support.Screens;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 最新研报 of one company: its 股金宝 reports, then the research reports; each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class ReportSearchActivityTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-1");
    }

    @Test
    public void companyReportsAreListedAndOpen() {
        WebServer.reply("enterpriseScore/searchReport.html", """
                {"data":{"list":[{"CID":"55","SECURITYCODE":"830001","SECURITYNAME":"示例科技","TYPE":"-1","YEAR":2024,
                 "CREATETIME":"2024-05-01 10:00:00"}]}}""");
        WebServer.reply("broadCast/broadCastList.html", """
                {"data":{"result":{"totalPage":"1","objectParam":[
                 {"id":"301","type":"3","title":"示例科技深度报告","institutions":"甲证券","createTime":"1714521600000","author":"张三"}]}}}""");
        ReportSearchActivity activity = Robolectric.buildActivity(ReportSearchActivity.class,
                new Intent().putExtra("zuixybCode", "SO830001")).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_zuixyb_list)).getRefreshableView();
        Await.until(() -> list.getAdapter().getCount() == 3); // pull header + 2

        assertEquals("830001", WebServer.lastFields("enterpriseScore/searchReport.html").get("securityCode"));
        assertEquals("830001", WebServer.lastFields("broadCast/broadCastList.html").get("code"));
        assertEquals(List.of("示例科技深度报告", "甲证券-", "张三", "2024-05-01"), texts(list.getAdapter().getView(2, null, list)));

        list.performItemClick(null, 1, 1);
        assertEquals("55", started(activity, GujbReportActivity.class).getStringExtra("cid"));
        list.performItemClick(null, 2, 2);
        Intent detail = started(activity, ReportDetailActivity.class);
        assertEquals("示例科技深度报告", detail.getStringExtra("shareTitle"));

        ReportDetailActivity page = Robolectric.buildActivity(ReportDetailActivity.class, detail).setup().get();
        assertEquals("https://www.reports.example/broadCast/broadCastDetail.html?mobileType=ad&id=301",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webView_report_detail)).getLastLoadedUrl());
    }

    @Test
    public void pullUpShowsTheLastPage() {
        WebServer.reply("enterpriseScore/searchReport.html", "{\"data\":{\"list\":[]}}");
        WebServer.reply("broadCast/broadCastList.html", """
                {"data":{"result":{"totalPage":"2","objectParam":[
                 {"id":"301","type":"3","title":"第一页报告","institutions":"甲证券","createTime":"1714521600000","author":"张三"}]}}}""");
        ReportSearchActivity activity = Robolectric.buildActivity(ReportSearchActivity.class,
                new Intent().putExtra("zuixybCode", "830001")).setup().get();
        PullToRefreshListView pull = activity.findViewById(R.id.lv_zuixyb_list);
        ListView list = pull.getRefreshableView();
        Await.until(() -> list.getAdapter().getCount() == 2);

        WebServer.reply("broadCast/broadCastList.html", """
                {"data":{"result":{"totalPage":"2","objectParam":[
                 {"id":"302","type":"3","title":"第二页报告","institutions":"乙证券","createTime":"1714521600000","author":"李四"}]}}}""");
        list.setSelection(1);
        Await.until(() -> !list.canScrollVertically(1));
        Pull.up(pull);
        Await.until(() -> WebServer.requests("broadCast/broadCastList.html").size() == 2);
        assertEquals("2", WebServer.lastFields("broadCast/broadCastList.html").get("pageIndex"));
        Await.until(() -> list.getAdapter().getCount() == 3);
        assertEquals("第二页报告", texts(list.getAdapter().getView(2, null, list)).get(0));
    }
}
