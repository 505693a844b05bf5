package com.example.gujb_mobile.index.merge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MergeIndexActivityTest {

    static final String DEALS = "Merger/mobileIndex.html";
    static final String INDUSTRIES = "infoshow/gjbIndustryAll.html";
    static final String REQUIREMENTS = "merge_new/queryForList.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE)
                .edit().putString("jsessionid", "S-1").commit();
        WebServer.reply(INDUSTRIES, "{\"data\":[{\"YIJI\":\"医药生物\"},{\"YIJI\":\"信息技术\"}]}");
        WebServer.reply(DEALS, "{\"state\":\"100000\",\"data\":{\"totalPage\":1,\"list\":["
                + "{\"H_COMNAME\":\"甲科技\",\"OBJINDUSTRY\":\"信息技术\",\"PROGRESS\":\"013\",\"DEALAMOUNT\":\"1234.5\","
                + "\"MFNAME\":\"乙集团\",\"UPDATEDATE\":\"2019-05-06\",\"METHODPAY\":\"001\"},"
                + "{\"H_COMNAME\":\"丙医药\",\"OBJINDUSTRY\":\"医药生物\",\"PROGRESS\":\"001\",\"DEALAMOUNT\":\"80\","
                + "\"MFNAME\":\"丁股份\",\"UPDATEDATE\":\"2019-04-01\"}]}}");
    }

    static MergeIndexActivity open() {
        MergeIndexActivity activity = Robolectric.buildActivity(MergeIndexActivity.class).setup().get();
        Await.until(() -> rows(activity, R.id.plv_merger_data11).getCount() == 3);
        return activity;
    }

    static ListView rows(android.app.Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row at adapter position (header row is 0), laid out. */
    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsTheDealsAndADealOpensItsDetail() {
        MergeIndexActivity activity = open();
        ListView list = rows(activity, R.id.plv_merger_data11);
        View first = row(list, 1);
        assertEquals("甲科技", text(first, R.id.tv_item_merger_data_name));
        assertEquals("实施完成", text(first, R.id.tv_item_merger_data_state));
        assertEquals("1234.50万", text(first, R.id.tv_item_merger_data_price));
        assertEquals("丙医药", text(row(list, 2), R.id.tv_item_merger_data_name));
        assertEquals("1", WebServer.lastFields(DEALS).get("currentPage"));

        list.performItemClick(first, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MergerDataDetailActivity.class.getName(), started.getComponent().getClassName());
        MergerDataDetailActivity detail = Robolectric.buildActivity(MergerDataDetailActivity.class, started).setup().get();
        assertEquals("甲科技", ((TextView) detail.findViewById(R.id.tv_merger_data_detail_name)).getText().toString());
        assertEquals("1234.50万元", ((TextView) detail.findViewById(R.id.tv_merger_data_detail1_2)).getText().toString());
        assertEquals("现金", ((TextView) detail.findViewById(R.id.tv_merger_data_detail1_4)).getText().toString());
    }

    @Test
    public void choosingAFilterPostsIt() {
        MergeIndexActivity activity = open();
        activity.findViewById(R.id.iv_merger_data_sx).performClick();
        RecyclerView filter = activity.findViewById(R.id.rv_merge_index_filter);
        // 行业 (1 + 3), 进度 (1 + 17), 金额 (1 + 5) once the industries have come
        Await.until(() -> filter.getAdapter().getItemCount() == 28);
        filter.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        filter.layout(0, 0, 600, 3000);
        // 行业: header 0, 全部 1, 医药生物 2
        View industry = filter.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("医药生物", ((TextView) industry.findViewById(R.id.tv_item_merger_filter_title_name)).getText().toString());
        int before = WebServer.requests(DEALS).size();
        industry.findViewById(R.id.tv_item_merger_filter_title_name).performClick();
        Await.until(() -> WebServer.requests(DEALS).size() > before);

        Map<String, String> sent = WebServer.lastFields(DEALS);
        assertEquals("医药生物", sent.get("hangYe"));
        assertEquals("1", sent.get("currentPage"));
        assertEquals("1", sent.get("type"));
    }

    @Test
    public void aRequirementOpensItsDetail() {
        WebServer.reply(REQUIREMENTS, "{\"state\":\"100000\",\"gjbData\":{\"totalPage\":1,\"merges\":["
                + "{\"id\":\"77\",\"title\":\"收购一家医药企业\",\"type\":\"1\",\"targetType\":\"股权\",\"targetProfit\":\"<2\","
                + "\"targetIndustry\":\"医药生物\",\"state\":\"1\",\"userPhone\":\"13800000000\"},"
                + "{\"id\":\"78\",\"title\":\"出售软件公司\",\"type\":\"2\",\"targetType\":\"股权、资产\",\"targetProfit\":\"<4\","
                + "\"targetIndustry\":\"信息技术\",\"state\":\"1\",\"userPhone\":\"13900000000\"}]}}");
        MergeIndexActivity activity = open();
        activity.findViewById(R.id.ll_merge_index_requirement).performClick();
        ListView list = rows(activity, R.id.plv_merge_index_requirement);
        Await.until(() -> list.getCount() == 3);
        assertEquals("S-1", WebServer.lastFields(REQUIREMENTS).get("jsessionid"));
        View second = row(list, 2);
        assertEquals("出售软件公司", text(second, R.id.tv_item_merger_requirement_name));
        assertEquals("卖方需求", text(second, R.id.tv_item_merger_requirement_xq));

        list.performItemClick(row(list, 1), 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequirementDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("77", started.getStringExtra("rid"));
        assertEquals("收购一家医药企业", started.getStringExtra("title"));
        assertEquals("13800000000", started.getStringExtra("tel"));
        assertEquals(1, started.getIntExtra("state_r", 0));
    }

    @Test
    public void statisticsOpenTheDealsOfAYear() {
        WebServer.reply("Merger/mobileDataStatistics.html", "{\"state\":\"100000\",\"data\":["
                + "{\"TIME\":\"2019-05\",\"COUNT\":\"12\",\"DEALAMOUNT\":\"5000\"},"
                + "{\"TIME\":\"2019-04\",\"COUNT\":\"3\",\"DEALAMOUNT\":\"\"}]}");
        WebServer.reply("Merger/monthMobileIndex.html", "{\"state\":\"100000\",\"data\":["
                + "{\"H_COMNAME\":\"甲科技\",\"PROGRESS\":\"002\",\"DEALAMOUNT\":\"300\",\"UPDATEDATE\":\"2019-05-20\"}]}");
        MergeIndexActivity activity = open();
        activity.findViewById(R.id.tv_merger_data_bgsj).performClick();
        ListView list = rows(activity, R.id.plv_merger_data_tj);
        Await.until(() -> list.getCount() == 3);
        View first = row(list, 1);
        assertEquals("12", text(first, R.id.tv_merge_data_gs));
        assertEquals("5000.00万元", text(first, R.id.tv_merge_data_ze));

        list.performItemClick(first, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DataListActivity.class.getName(), started.getComponent().getClassName());
        DataListActivity month = Robolectric.buildActivity(DataListActivity.class, started).setup().get();
        ListView right = month.findViewById(R.id.merge_data_list_rightLv);
        Await.until(() -> right.getCount() == 1);
        Map<String, String> sent = WebServer.lastFields("Merger/monthMobileIndex.html");
        assertEquals("2019-05", sent.get("date"));
        assertEquals("1", sent.get("type"));
        assertEquals("签署协议", text(row(right, 0), R.id.tv_merge_right_jd));
        assertEquals("2019-05-20", text(row(month.findViewById(R.id.merge_data_list_leftLv), 0), R.id.tv_merge_left_time));
    }
}
