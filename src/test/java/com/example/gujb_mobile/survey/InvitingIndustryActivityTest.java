package com.example.gujb_mobile.survey;

import static com.example.gujb_mobile.survey.InvitingAgencyActivityTest.edit;
import static com.example.gujb_mobile.survey.InvitingAgencyActivityTest.pick;
import static com.example.gujb_mobile.survey.InvitingAgencyActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** 预约企业: a visit request to a company; one's own request is shown read-only. */
@RunWith(RobolectricTestRunner.class)
public class InvitingIndustryActivityTest {

    static final String INSERT = "surveyMechanism/insertSurveyEnterprise.html";
    static final String BY_ID = "surveyMechanism/querySurveyEnterpriseById.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-1");
    }

    @Test
    public void visitRequestIsPosted() {
        Screens.replyCodeLookup("SO830001", "示例科技");
        WebServer.reply(INSERT, "{\"state\":\"100000\"}");
        InvitingIndustryActivity activity = Robolectric.buildActivity(InvitingIndustryActivity.class).setup().get();

        edit(activity, R.id.et_survey_industry_code).setText("830001");
        ListView hits = activity.findViewById(R.id.market_sou_listView);
        Await.until(() -> hits.getVisibility() == View.VISIBLE && hits.getAdapter().getCount() == 1);
        hits.performItemClick(null, 0, 0);
        pick(activity, R.id.iv_survey_industry_time);
        edit(activity, R.id.et_survey_industry_jobName).setText("甲资本");
        edit(activity, R.id.et_survey_industry_num).setText("3");
        edit(activity, R.id.et_survey_industry_name).setText("张三");
        edit(activity, R.id.et_survey_industry_tel).setText("13800000000");
        edit(activity, R.id.et_survey_industry_job).setText("研究员");
        edit(activity, R.id.et_survey_industry_content).setText("了解产能");
        activity.findViewById(R.id.tv_survey_industry_submit).performClick();

        Await.until(() -> WebServer.requests(INSERT).size() == 1 && ShadowAlertDialog.getLatestAlertDialog() != null
                && "发布成功！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        Map<String, String> sent = WebServer.lastFields(INSERT);
        assertEquals("830001", sent.get("SECURITYCODE"));
        assertEquals("示例科技", sent.get("SECURITYNAME"));
        assertEquals(text(activity, R.id.tv_survey_industry_time), sent.get("SURVEY_DATE"));
        assertEquals("甲资本", sent.get("MECHANISM_NAME"));
        assertEquals("3", sent.get("SURVEY_NUM"));
        assertEquals("了解产能", sent.get("DEMAND"));
    }

    @Test
    public void ownRequestIsShownReadOnly() {
        WebServer.reply(BY_ID, """
                {"state":"100000","gjbData":{"list":[{"SECURITYCODE":"830001","SECURITYNAME":"示例科技","SURVEY_DATE":"2024-7-1",
                 "MECHANISM_NAME":"甲资本","SURVEY_NUM":"3","CONTACTS":"张三","CONTACTS_TEL":"13800000000","CONTACTS_JOB":"研究员","DEMAND":"了解产能"}]}}""");
        InvitingIndustryActivity activity = Robolectric.buildActivity(InvitingIndustryActivity.class,
                new Intent().putExtra("EID", "5").putExtra("detailFlag", true)).setup().get();

        Await.until(() -> "甲资本".equals(text(activity, R.id.et_survey_industry_jobName)));
        assertEquals("5", WebServer.lastFields(BY_ID).get("EID"));
        assertEquals("830001", text(activity, R.id.et_survey_industry_code));
        assertEquals("2024-07-01", text(activity, R.id.tv_survey_industry_time));
        assertEquals("了解产能", text(activity, R.id.et_survey_industry_content));
        assertEquals("预约中", text(activity, R.id.tv_survey_industry_submit));
        assertFalse(activity.findViewById(R.id.et_survey_industry_content).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.market_sou_listView).getVisibility());
    }
}
