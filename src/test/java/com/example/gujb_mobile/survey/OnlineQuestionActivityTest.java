package com.example.gujb_mobile.survey;

import static com.example.support.Screens.started;
import static com.example.support.Screens.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

import java.util.List;

/** 线上提问: one's unanswered questions first, then answered and public ones; private ones stay out. */
@RunWith(RobolectricTestRunner.class)
public class OnlineQuestionActivityTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-1");
    }

    @Test
    public void questionsOfTheCompanyAreListed() {
        WebServer.reply("surveyMechanism/querySurveyQuestionsList.html", """
                {"state":"100000","gjbData":{"list":[
                 {"TYPE":1,"ISPUBLIC":0,"QUESTION":"何时分红？","ANSWER":"","ANSWERNAME":"","USER_NAME":"张三","UPDATETIME":"2024-05-04","USER_IMG":""},
                 {"TYPE":2,"ISPUBLIC":1,"QUESTION":"主营是什么？","ANSWER":"企业软件","ANSWERNAME":"董秘","USER_NAME":"李四","UPDATETIME":"2024-05-01","USER_IMG":""},
                 {"TYPE":2,"ISPUBLIC":0,"QUESTION":"不公开的","ANSWER":"答","ANSWERNAME":"董秘","USER_NAME":"王五","UPDATETIME":"2024-05-02","USER_IMG":""},
                 {"TYPE":0,"ISPUBLIC":1,"QUESTION":"待回答？","ANSWER":"","ANSWERNAME":"","USER_NAME":"赵六","UPDATETIME":"2024-05-03","USER_IMG":""}]}}""");
        OnlineQuestionActivity activity = Robolectric.buildActivity(OnlineQuestionActivity.class,
                new Intent().putExtra("securityCode", "830001")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_survey_online);
        Await.until(() -> list.getAdapter().getItemCount() == 3);

        assertEquals("830001", WebServer.lastFields("surveyMechanism/querySurveyQuestionsList.html").get("securityCode"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_survey_online).getVisibility());
        assertEquals(List.of("何时分红？", "2024-05-04", "待回答"), row(list, 0));
        assertEquals(List.of("李四", "主营是什么？", "董秘 答：", "企业软件", "2024-05-01"), row(list, 1));

        activity.findViewById(R.id.tv_survey_online_question).performClick();
        assertEquals("830001", started(activity, SurveyQueryActivity.class).getStringExtra("securityCode"));
    }

    @SuppressWarnings("unchecked")
    private static List<String> row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(list.getContext()),
                adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return texts(holder.itemView);
    }
}
