package com.example.gujb_mobile.survey;

import static com.example.gujb_mobile.survey.InvitingAgencyActivityTest.edit;
import static com.example.support.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** 我要提问: a question to a company found by code; then its question list opens. */
@RunWith(RobolectricTestRunner.class)
public class SurveyQueryActivityTest {

    static final String ASK = "surveyMechanism/insertSurveyQuestions.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-1");
    }

    /** Types 830001, picks the one hit and types a question. */
    private static SurveyQueryActivity askAboutThePickedCompany() {
        SurveyQueryActivity activity = Robolectric.buildActivity(SurveyQueryActivity.class).setup().get();
        edit(activity, R.id.et_survey_query_code).setText("830001");
        ListView hits = activity.findViewById(R.id.market_sou_listView);
        Await.until(() -> hits.getVisibility() == View.VISIBLE && hits.getAdapter().getCount() == 1);
        hits.performItemClick(null, 0, 0);
        edit(activity, R.id.et_survey_query).setText("今年订单如何？");
        return activity;
    }

    @Test
    public void questionIsPostedForTheCompanyFoundByCode() {
        Screens.replyCodeLookup("SO830001", "示例科技");
        WebServer.reply(ASK, "{\"state\":\"100000\"}");
        SurveyQueryActivity activity = askAboutThePickedCompany();
        activity.findViewById(R.id.action).performClick();

        Await.until(activity::isFinishing);
        Map<String, String> sent = WebServer.lastFields(ASK);
        assertEquals("830001", sent.get("SECURITYCODE"));
        assertEquals("示例科技", sent.get("SECURITYNAME"));
        assertEquals("今年订单如何？", sent.get("QUESTION"));
        assertEquals("830001", started(activity, OnlineQuestionActivity.class).getStringExtra("securityCode"));
    }

    @Test
    public void aCodeTypedOverThePickedOneIsNotSentAsThePickedCompany() {
        Screens.replyCodeLookup("SO830001", "示例科技");
        SurveyQueryActivity activity = askAboutThePickedCompany();
        edit(activity, R.id.et_survey_query_code).setText("830002");
        activity.findViewById(R.id.action).performClick();

        assertEquals("请选择股票代码", Screens.toast());
        assertTrue(WebServer.requests(ASK).isEmpty());
    }

    @Test
    public void anEmptyQuestionIsRefused() {
        SurveyQueryActivity activity = Robolectric.buildActivity(SurveyQueryActivity.class).setup().get();
        activity.findViewById(R.id.action).performClick();
        assertEquals("请输入问题", Screens.toast());
        assertTrue(WebServer.requests(ASK).isEmpty());
    }
}
