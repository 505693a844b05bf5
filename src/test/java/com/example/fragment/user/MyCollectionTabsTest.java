package com.example.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.roadshow.RoadDetailActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.gujb_mobile.index.ReportDetailActivity;
import com.example.gujb_mobile.index.merge.RequirementDetailActivity;
import com.example.gujb_mobile.userInfo.MyCollectionActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tabs of 我的收藏: each lists the collected items and opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionTabsTest {

    private MyCollectionActivity host;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE)
                .edit().putString("jsessionid", "S-6").commit();
    }

    /** 我的收藏 as MyFragment opens it, the tab button tapped (0 for the default 研报 tab) */
    private void open(int tab) {
        host = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        if (tab != 0) {
            host.findViewById(tab).performClick();
        }
    }

    /** the shown tab's list once it holds two items */
    private ListView list() {
        Await.until(() -> {
            View view = host.findViewById(R.id.lv_my_collection_yanb_list);
            return view != null && view.isShown()
                    && ((PullToRefreshListView) view).getRefreshableView().getAdapter().getCount() == 3;
        });
        return ((PullToRefreshListView) host.findViewById(R.id.lv_my_collection_yanb_list)).getRefreshableView();
    }

    private static String text(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void reportTabIsShownFirstAndOpensACollectedReport() {
        WebServer.reply("userCenter/broadCastCollection.html", "{\"state\":\"100000\",\"data\":{\"totalPage\":1,\"list\":["
                + "{\"ID\":\"b1\",\"TITLE\":\"甲公司深度报告\",\"TIME\":\"2019-07-01 09:30:00\",\"TYPE\":\"1\"},"
                + "{\"ID\":\"b2\",\"TITLE\":\"乙公司点评\",\"TIME\":\"2019-07-02 10:00:00\",\"TYPE\":\"1\"}]}}");
        open(0);
        ListView list = list();

        assertEquals("S-6", WebServer.lastFields("userCenter/broadCastCollection.html").get("jsessionid"));
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("乙公司点评", ((TextView) row.findViewById(R.id.tv_fragment_yb_list_item_name)).getText().toString());
        assertEquals("2019-07-02 10:00", ((TextView) row.findViewById(R.id.tv_fragment_yb_list_time)).getText().toString());
        row.findViewById(R.id.ll_fragment_yb_list_item).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("b2", intent.getStringExtra("zuixybId"));
        assertEquals("https://www.reports.example/broadCast/broadCastDetail.html?mobileType=ad&id=b2", intent.getStringExtra("url"));
    }

    @Test
    public void newsTabListsCollectedNewsAndOpensOne() {
        WebServer.reply("userCenter/informationCollection.html", "{\"state\":\"100000\",\"data\":{\"totalPage\":1,\"list\":["
                + "{\"flash_id\":\"f1\",\"article_title\":\"新三板周报\",\"article_img\":\"\",\"article_content\":\"本周新三板成交活跃\",\"release_time\":\"2019-07-01\",\"view_actual\":\"12\"},"
                + "{\"flash_id\":\"f2\",\"article_title\":\"科创板观察\",\"article_img\":\"\",\"article_content\":\"科创板首批企业上市\",\"release_time\":\"2019-07-02\",\"view_actual\":\"30\"}]}}");
        open(R.id.bt_my_collection_zixun);
        ListView list = list();

        assertEquals("S-6", WebServer.lastFields("userCenter/informationCollection.html").get("jsessionid"));
        assertEquals("科创板观察", text(list, 2, R.id.item_information_common_title));
        list.performItemClick(null, 2, 2);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("f2", intent.getStringExtra("informationId"));
        assertEquals(1, intent.getIntExtra("flashDetail", 0));
    }

    @Test
    public void mergerTabListsCollectedRequirementsAndOpensOne() {
        WebServer.reply("merge_new/collectionMergeList.html", "{\"state\":\"100000\",\"gjbData\":{\"totalPage\":1,\"merges\":["
                + "{\"id\":\"m1\",\"title\":\"收购环保企业\",\"type\":\"1\",\"targetType\":\"股权\",\"targetProfit\":\"5\",\"targetIndustry\":\"环保\",\"state\":\"1\",\"userPhone\":\"13500000001\"},"
                + "{\"id\":\"m2\",\"title\":\"出售软件资产\",\"type\":\"2\",\"targetType\":\"资产\",\"targetProfit\":\"3\",\"targetIndustry\":\"软件\",\"state\":\"2\",\"userPhone\":\"13500000002\"}]}}");
        open(R.id.bt_my_collection_bg);
        ListView list = list();

        assertEquals("1", WebServer.lastFields("merge_new/collectionMergeList.html").get("pageIndex"));
        assertEquals("出售软件资产", text(list, 2, R.id.tv_item_merger_requirement_name));
        list.performItemClick(null, 2, 2);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(RequirementDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("m2", intent.getStringExtra("rid"));
        assertEquals("13500000002", intent.getStringExtra("tel"));
        assertEquals(2, intent.getIntExtra("state_r", 0));
    }

    @Test
    public void roadShowTabListsCollectedShowsAndOpensOneItMayJoin() {
        WebServer.reply("RoadShowController/queryUserRoadShow.html", "{\"state\":\"100000\",\"data\":{\"objectParam\":["
                + "{\"ROAD_ID\":\"r1\",\"ROAD_SHOW_TITLE\":\"甲公司业绩说明会\",\"LIVE_STATUS\":\"1\",\"STAR_TIME\":\"2019-07-01 10:00:00\",\"END_TIME\":\"2019-07-01 12:00:00\"},"
                + "{\"ROAD_ID\":\"r2\",\"ROAD_SHOW_TITLE\":\"乙公司路演\",\"ROAD_SHOW_PROFILE\":\"简介\",\"LIVE_STATUS\":\"2\",\"STAR_TIME\":\"2019-06-01 10:00:00\",\"END_TIME\":\"2019-06-01 12:00:00\"}]}}");
        open(R.id.bt_my_collection_luy);
        Await.until(() -> host.findViewById(R.id.recyclerView_road_immediately_01) != null
                && ((RecyclerView) host.findViewById(R.id.recyclerView_road_immediately_01)).getChildCount() == 2);
        RecyclerView list = host.findViewById(R.id.recyclerView_road_immediately_01);

        assertEquals("S-6", WebServer.lastFields("RoadShowController/queryUserRoadShow.html").get("jsessionid"));
        assertEquals("乙公司路演", ((TextView) list.getChildAt(1).findViewById(R.id.item_my_collect_road_title)).getText().toString());
        assertEquals("精彩回放", ((TextView) list.getChildAt(1).findViewById(R.id.item_road_recommend_choice_status)).getText().toString());

        WebServer.reply("roadShow/roadShowParticipantAccredited.html", "{\"state\":\"100000\",\"data\":{\"code\":1}}");
        list.getChildAt(1).performClick();
        Intent intent = Screens.started(host, RoadDetailActivity.class);
        assertEquals("r2", WebServer.lastFields("roadShow/roadShowParticipantAccredited.html").get("id"));
        assertEquals("r2", intent.getStringExtra("id"));
        assertEquals("乙公司路演", intent.getStringExtra("title"));
    }
}
