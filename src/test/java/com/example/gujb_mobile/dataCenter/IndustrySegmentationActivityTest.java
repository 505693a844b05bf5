package com.example.gujb_mobile.dataCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Pull;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndustrySegmentationActivityTest {

    static final String LIST = "IntelligenceResearchReportData/cxxxsyhy.html";
    static final String FOLLOW_EDIT = "IntelligenceResearchReportData/updateHangyeFollow.html";
    static final String HEADER = "IntelligenceResearchReportData/getHyImgByErji.html";
    static final String FOLLOW = "IntelligenceResearchReportData/hangyeFollow.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE)
                .edit().putString("jsessionid", "S-1").commit();
        WebServer.reply(LIST, "{\"data\":[{\"YIJI\":\"我的关注\",\"tagInfoList\":[]},"
                + "{\"YIJI\":\"信息技术\",\"tagInfoList\":[{\"ERJI\":\"人工智能\",\"COUNT\":\"12\",\"IMGURL\":\"\",\"STATUS\":\"0\"},"
                + "{\"ERJI\":\"云计算\",\"COUNT\":\"8\",\"IMGURL\":\"\",\"STATUS\":\"0\"}]}]}");
        WebServer.reply(HEADER, "{\"data\":{\"imgUrl\":\"\",\"is_follow\":0}}");
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 3000);
    }

    /** The list with 我的关注 (header, 暂未关注) and 信息技术 (header, two segments). */
    private IndustrySegmentationActivity openList() {
        IndustrySegmentationActivity activity = Robolectric.buildActivity(IndustrySegmentationActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_industry_segmentation);
        Await.until(() -> rv.getAdapter().getItemCount() == 5);
        layout(rv);
        return activity;
    }

    private static View segment(IndustrySegmentationActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_industry_segmentation);
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void aSegmentsTabsShowTheirItems() {
        WebServer.reply("IntelligenceResearchReportData/cxhyxf.html", "{\"data\":{\"totalPage\":1,\"list\":["
                + "{\"CODE\":\"830001\",\"SECURITYNAME\":\"甲智能\",\"KCFJCXSYJLR\":\"120.5\",\"CHG\":\"2.1\",\"SUBLEVEL\":\"创新层\",\"TRANSFER_TYPE\":\"做市\"},"
                + "{\"CODE\":\"830002\",\"SECURITYNAME\":\"乙科技\",\"KCFJCXSYJLR\":\"80\",\"CHG\":\"-1\",\"SUBLEVEL\":\"基础层\",\"TRANSFER_TYPE\":\"竞价\"}]}}");
        WebServer.reply("IntelligenceResearchReportData/erjisForHotByerji.html",
                "{\"data\":[{\"name\":\"机器视觉\",\"hot\":\"88\"},{\"name\":\"语音识别\",\"hot\":\"75\"}]}");
        WebServer.reply("IntelligenceResearchReportData/trending.html", "{\"data\":{\"star\":3,"
                + "\"hotTrendings\":[{\"date\":\"2019-01\",\"hot\":12.5},{\"date\":\"2019-02\",\"hot\":20}],"
                + "\"financingTrendings\":[{\"date\":\"2019-01\",\"sumfina_sum\":300,\"sumfina_count\":3,\"units\":\"万元\"}],"
                + "\"jyjes\":[{\"date\":\"2019-01\",\"tval\":7},{\"date\":\"2019-02\",\"tval\":9},{\"date\":\"2019-03\",\"tval\":4}]}}");
        WebServer.reply("information/getFlashPage.html", "{\"state\":\"100000\",\"data\":{\"totalPage\":1,\"objectParam\":{\"data\":["
                + "{\"flash_id\":\"1\",\"article_title\":\"人工智能行业周报\",\"release_time\":\"2019-01-02\"},"
                + "{\"flash_id\":\"2\",\"article_title\":\"人工智能政策解读\",\"release_time\":\"2019-01-03\"}],\"industryList\":[]}}}");

        IndustrySegmentationActivity list = openList();
        assertEquals("人工智能", text(segment(list, 3), R.id.tv_item_manager_content));
        segment(list, 3).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("人工智能", intent.getStringExtra("industryName"));
        IndustrySegmentaDetailActivity detail = Robolectric.buildActivity(IndustrySegmentaDetailActivity.class, intent).setup().get();

        // 个股详情
        ListView stocks = detail.findViewById(R.id.industry_detail_leftLv);
        Await.until(() -> stocks.getCount() == 2);
        assertEquals("人工智能", WebServer.lastFields("IntelligenceResearchReportData/cxhyxf.html").get("hangye"));
        ListView columns = detail.findViewById(R.id.industry_detail_rightLv);
        assertEquals("-1%", text(columns.getAdapter().getView(1, null, columns), R.id.tv_industry_detail_right_zdf));

        // 多选、全选后加入自选：弹出分组选择
        detail.findViewById(R.id.tv_segmenta_detail_check).performClick();
        detail.findViewById(R.id.bt_industry_info_all).performClick();
        detail.findViewById(R.id.bt_industry_info_addoptional).performClick();
        Await.until(() -> !WebServer.requests("yiJianZiXuan/queryFenZu.html").isEmpty());

        // 领域图谱
        detail.findViewById(R.id.ll_segmenta_detail_lytp).performClick();
        Await.until(() -> detail.findViewById(R.id.rv_industry_segmenta_map) != null
                && ((RecyclerView) detail.findViewById(R.id.rv_industry_segmenta_map)).getAdapter().getItemCount() == 3);

        // 趋势分析
        detail.findViewById(R.id.ll_segmenta_detail_qsfx).performClick();
        Await.until(() -> detail.findViewById(R.id.lc_trend_analysis_hot) != null
                && ((LineChart) detail.findViewById(R.id.lc_trend_analysis_hot)).getData() != null);
        LineChart hot = detail.findViewById(R.id.lc_trend_analysis_hot);
        assertEquals(2, hot.getData().getEntryCount());
        assertEquals(12.5f, hot.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        assertEquals(3, ((LineChart) detail.findViewById(R.id.lc_trend_analysis_jg)).getData().getEntryCount());
        assertEquals(2, ((CombinedChart) detail.findViewById(R.id.cc_trend_analysis_financing)).getData().getEntryCount());
        assertEquals(3f, ((RatingBar) detail.findViewById(R.id.rb_trend_analysis_star)).getRating(), 0f);

        // 相关研报
        detail.findViewById(R.id.ll_segmenta_detail_xgyb).performClick();
        Await.until(() -> detail.findViewById(R.id.plv_information_trade) != null
                && ((HeaderViewListAdapter) ((PullToRefreshListView) detail.findViewById(R.id.plv_information_trade))
                .getRefreshableView().getAdapter()).getWrappedAdapter().getCount() == 2);
        assertEquals("人工智能", WebServer.lastFields("information/getFlashPage.html").get("erji"));
    }

    @Test
    public void pullingUpTheStocksLoadsTheNextPage() {
        WebServer.reply("IntelligenceResearchReportData/cxhyxf.html", "{\"data\":{\"totalPage\":2,\"list\":["
                + "{\"CODE\":\"830001\",\"SECURITYNAME\":\"甲智能\",\"KCFJCXSYJLR\":\"120.5\",\"CHG\":\"2.1\",\"SUBLEVEL\":\"创新层\",\"TRANSFER_TYPE\":\"做市\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndustrySegmentaDetailActivity.class);
        intent.putExtra("industryName", "云计算");
        IndustrySegmentaDetailActivity detail = Robolectric.buildActivity(IndustrySegmentaDetailActivity.class, intent).setup().get();
        ListView stocks = detail.findViewById(R.id.industry_detail_leftLv);
        Await.until(() -> stocks.getCount() == 1);

        Pull.up(detail.findViewById(R.id.industry_detail_mySv));
        Await.until(() -> stocks.getCount() == 2);
        assertEquals("2", WebServer.lastFields("IntelligenceResearchReportData/cxhyxf.html").get("currentPage"));
    }

    @Test
    public void followingASegmentPostsIt() {
        WebServer.reply(FOLLOW, "{\"state\":\"100000\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndustrySegmentaDetailActivity.class);
        intent.putExtra("industryName", "云计算");
        IndustrySegmentaDetailActivity detail = Robolectric.buildActivity(IndustrySegmentaDetailActivity.class, intent).setup().get();
        TextView follow = detail.findViewById(R.id.tv_segmenta_detail_gz);
        Await.until(() -> "+ 关注".equals(follow.getText().toString()) && !WebServer.requests(HEADER).isEmpty());

        follow.performClick();
        Await.until(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("云计算", WebServer.lastFields(FOLLOW).get("erji"));
        assertEquals("S-1", WebServer.lastFields(FOLLOW).get("jsessionid"));
    }

    @Test
    public void editingFollowsASegmentAndReloads() {
        WebServer.reply(FOLLOW_EDIT, "{\"state\":\"100000\"}");
        IndustrySegmentationActivity list = openList();
        list.findViewById(R.id.action).performClick();          // 编辑
        segment(list, 4).performClick();                        // 云计算
        Await.until(() -> WebServer.requests(LIST).size() == 2);
        assertEquals("云计算", WebServer.lastFields(FOLLOW_EDIT).get("erji"));
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void searchingShowsMatchingSegments() {
        IndustrySegmentationActivity list = openList();
        ((EditText) list.findViewById(R.id.et_industry_segmentation_search)).setText("云");
        GridView found = list.findViewById(R.id.gv_industry_segmentation_search);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, found.getAdapter().getCount());
        View cell = found.getAdapter().getView(0, null, found);
        assertEquals("云计算", text(cell, R.id.btn_tag));
        cell.findViewById(R.id.item_industry).performClick();
        assertEquals("云计算", shadowOf(list).getNextStartedActivity().getStringExtra("industryName"));
    }

    @Test
    public void sectionsWithoutTagsShowOnlyTheEmptyText() {
        WebServer.reply(LIST, "{\"data\":[{\"YIJI\":\"我的关注\"},{\"YIJI\":\"信息技术\"}]}");

        IndustrySegmentationActivity activity = Robolectric.buildActivity(IndustrySegmentationActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_industry_segmentation);
        // Two headers, each with its 暂未关注 footer and no blank cells.
        Await.until(() -> rv.getAdapter().getItemCount() == 4);
        layout(rv);
    }
}
