package com.example.gujb_mobile.survey;

import static com.example.support.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** 邀约机构 (opened from the survey centre with type 1): an invitation for a company found by code. */
@RunWith(RobolectricTestRunner.class)
public class InvitingAgencyActivityTest {

    static final String AREAS = "surveyMechanism/getAreaList.html";
    static final String INSERT = "surveyMechanism/insertSurveyMechanism.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-1");
        WebServer.reply(AREAS, "{\"data\":{\"listArea\":[{\"PARAMCHNAME_AREA\":\"广东省\",\"listAreaTwo\":"
                + "[{\"PARAMCHNAME_AREA_TWO\":\"深圳市\"},{\"PARAMCHNAME_AREA_TWO\":\"广州市\"}]}]}}");
    }

    private InvitingAgencyActivity open() {
        return Robolectric.buildActivity(InvitingAgencyActivity.class, new Intent().putExtra("type", 1)).setup().get();
    }

    @Test
    public void invitationIsPostedWithTheCompanyFoundByCode() {
        Screens.replyCodeLookup("SO830001", "示例科技");
        WebServer.reply(INSERT, "{\"state\":\"100000\"}");
        InvitingAgencyActivity activity = open();

        edit(activity, R.id.et_survey_inviting_code).setText("830001");
        ListView hits = activity.findViewById(R.id.market_sou_listView);
        Await.until(() -> hits.getVisibility() == View.VISIBLE && hits.getAdapter().getCount() == 1);
        Map<String, String> lookup = WebServer.lastFields("kbspirit");
        assertEquals("830001", lookup.get("input"));
        assertEquals("TK", lookup.get("token"));
        hits.performItemClick(null, 0, 0);
        assertEquals("830001-示例科技", edit(activity, R.id.et_survey_inviting_code).getText().toString());

        edit(activity, R.id.et_survey_inviting_nun).setText("20");
        pick(activity, R.id.iv_survey_inviting_time);
        pick(activity, R.id.iv_survey_inviting_startTime);
        pick(activity, R.id.iv_survey_inviting_endTime);
        edit(activity, R.id.et_survey_inviting_jdry).setText("王经理");
        edit(activity, R.id.et_survey_inviting_tel).setText("13800000000");
        Await.until(() -> {
            activity.findViewById(R.id.tv_survey_inviting_city).performClick(); // once the areas have come
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_sure).performClick();
        edit(activity, R.id.et_survey_inviting_address).setText("科技园1号");
        edit(activity, R.id.et_survey_inviting_introduce).setText("做企业软件");
        activity.findViewById(R.id.tv_survey_inviting_submit).performClick();

        Await.until(() -> WebServer.requests(INSERT).size() == 1 && ShadowAlertDialog.getLatestAlertDialog() != null
                && "发布成功！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        Map<String, String> sent = WebServer.lastFields(INSERT);
        assertEquals("830001", sent.get("SECURITYCODE"));
        assertEquals("示例科技", sent.get("SECURITYNAME"));
        assertEquals("20", sent.get("QUOTA"));
        assertEquals(text(activity, R.id.tv_survey_inviting_time), sent.get("SURVEY_DATE"));
        assertEquals(text(activity, R.id.tv_survey_inviting_startTime), sent.get("SURVEY_STARTTIME"));
        assertTrue(sent.get("SURVEY_ENDTIME").matches("\\d\\d:\\d\\d"));
        assertEquals("广东省", sent.get("SURVEY_PROVINCE"));
        assertEquals("深圳市", sent.get("SURVEY_CITY"));
        assertEquals("王经理", sent.get("RECEPTIONNAME"));
        assertEquals("科技园1号", sent.get("SURVEY_ADDRESS"));
        assertEquals("做企业软件", sent.get("INTRODUCTION"));
        assertEquals("S-1", sent.get("jsessionid"));
    }

    @Test
    public void withoutAPickedCompanyNothingIsPosted() {
        InvitingAgencyActivity activity = open();
        edit(activity, R.id.et_survey_inviting_nun).setText("20");
        activity.findViewById(R.id.tv_survey_inviting_submit).performClick();
        assertEquals("请选择股票代码", toast());
        assertTrue(WebServer.requests(INSERT).isEmpty());
    }

    /** Opens a date or time picker and takes the value it offers. */
    static void pick(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.alert_sure).performClick();
    }

    static EditText edit(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
