package com.example.gujb_mobile.survey;

import static com.example.support.Screens.started;
import static com.example.support.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** 我的: the user's invitations, surveys, requests and questions; a refused request can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    static final String MINE = "surveyMechanism/queryMyDataList.html";
    static final String DELETE = "surveyMechanism/deleteSurveyEnterpriseById.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-1");
        WebServer.reply(MINE, """
                {"state":"100000","gjbData":{
                 "mList":[{"MID":"1","SECURITYNAME":"甲","SECURITYCODE":"830001","SURVEY_CITY":"深圳市","SURVEY_DATE":"2024-05-20 00:00:00","COUNT":"3"},
                          {"MID":"2","SECURITYNAME":"乙","SECURITYCODE":"830002","SURVEY_CITY":"杭州市","SURVEY_DATE":"2024-05-21"}],
                 "mNotList":[{"MID":"3","SECURITYNAME":"丙","SECURITYCODE":"830003","SURVEY_CITY":"北京市","SURVEY_DATE":"2024-06-01"},
                             {"MID":"4","SECURITYNAME":"丁","SECURITYCODE":"830004","SURVEY_CITY":"上海市","SURVEY_DATE":"2024-06-02"}],
                 "eList":[{"EID":"5","SECURITYNAME":"戊","SECURITYCODE":"830005","SURVEY_DATE":"2024-07-01"},
                          {"EID":"6","SECURITYNAME":"己","SECURITYCODE":"830006","SURVEY_DATE":"2024-07-02"}],
                 "eNotList":[{"EID":"9","SECURITYNAME":"庚","SECURITYCODE":"830007","SURVEY_CITY":"广州市","SURVEY_DATE":"2024-08-01","REASON":"日程已满"},
                             {"EID":"10","SECURITYNAME":"辛","SECURITYCODE":"830008","SURVEY_CITY":"成都市","SURVEY_DATE":"2024-08-02","REASON":"暂不接待"}],
                 "qList":[{"QID":"11","SECURITYNAME":"壬","SECURITYCODE":"830009","QUESTION":"今年订单如何？","ANSWERNAME":"董秘","ANSWER":"同比增长","UPDATETIME":"2024-05-03 08:00:00"},
                          {"QID":"12","SECURITYNAME":"癸","SECURITYCODE":"830010","QUESTION":"何时分红？","ANSWERNAME":"","ANSWER":"","UPDATETIME":"2024-05-04"}]}}""");
    }

    private static List<List<String>> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(texts(bind(list, i).itemView));
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(list.getContext()),
                adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private MineActivity open() {
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_survey_mine);
        Await.until(() -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void myListsShowTwoEntriesEach() {
        MineActivity activity = open();
        List<List<String>> rows = rows(activity.findViewById(R.id.rv_survey_mine));

        assertEquals(15, rows.size()); // five headings, two entries under each
        assertEquals(List.of("我发起的邀约"), rows.get(0));
        assertEquals(List.of("甲(830001)", "深圳市", "2024-05-20", "已报名3人"), rows.get(1));
        assertEquals(List.of("乙(830002)", "杭州市", "2024-05-21", "已报名0人"), rows.get(2));
        assertEquals(List.of("待参加的调研"), rows.get(3));
        assertEquals(List.of("丁(830004)", "上海市", "2024-06-02", "待参加"), rows.get(5));
        assertEquals(List.of("预约中的调研"), rows.get(6));
        assertEquals(List.of("戊(830005)", "", "2024-07-01", "预约中"), rows.get(7));
        assertEquals(List.of("被拒绝的调研申请"), rows.get(9));
        assertEquals(List.of("庚(830007)", "广州市", "2024-08-01", "查看原因"), rows.get(10));
        assertEquals(List.of("我的提问"), rows.get(12));
        assertEquals(List.of("壬(830009)", "今年订单如何？", "董秘 答：同比增长", "2024-05-03"), rows.get(13));
        assertEquals(List.of("癸(830010)", "何时分红？", "暂未回答", "2024-05-04"), rows.get(14));
        assertEquals("S-1", WebServer.lastFields(MINE).get("jsessionid"));

        // a request still pending opens read-only
        bind(activity.findViewById(R.id.rv_survey_mine), 7).itemView.performClick();
        assertEquals("5", started(activity, InvitingIndustryActivity.class).getStringExtra("EID"));
    }

    @Test
    public void aRefusedRequestIsDeletedAfterConfirmation() {
        WebServer.reply(DELETE, "{\"state\":\"100000\"}");
        MineActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_survey_mine);

        View delete = bind(list, 11).itemView.findViewById(R.id.iv_survey_mine_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.alert_sure).performClick();

        Await.until(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("10", WebServer.lastFields(DELETE).get("EID"));
        assertEquals(List.of("庚(830007)", "广州市", "2024-08-01", "查看原因"), rows(list).get(10));
        assertEquals(List.of("我的提问"), rows(list).get(11));
    }
}
