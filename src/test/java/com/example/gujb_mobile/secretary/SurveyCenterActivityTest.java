package com.example.gujb_mobile.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.survey.InvitingAgencyActivity;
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

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SurveyCenterActivityTest {

    private static final String SURVEYS = "secretaries/getSurveyList.html";
    private static final String APPOINTMENT = "secretaries/getAppointment.html";
    private static final String HANDLE = "secretaries/handleAppointment.html";

    private SurveyCenterActivity centre;
    private ListView surveys;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        WebServer.reply(SURVEYS, "{\"state\":\"100000\",\"data\":["
                + "{\"ID\":\"E1\",\"STATE\":0,\"SURVEY_DATE\":\"2024-06-01\",\"DATE_\":\"上午\",\"SURVEY_NUM\":\"5\"},"
                + "{\"ID\":\"E2\",\"STATE\":1,\"SURVEY_DATE\":\"2024-06-08\",\"DATE_\":\"下午\",\"SURVEY_NUM\":\"3\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyCenterActivity.class)
                .putExtra("securitycode", "830001").putExtra("securityname", "示例科技");
        centre = Robolectric.buildActivity(SurveyCenterActivity.class, intent).setup().get();
        surveys = ((PullToRefreshListView) centre.findViewById(R.id.lv_survey_main)).getRefreshableView();
        Await.until(() -> surveys.getChildCount() == 3);
    }

    /** Taps the appointment to handle and opens its request. */
    private BespeakInfoActivity openAppointment() {
        assertTrue(Screens.texts(surveys).containsAll(Arrays.asList("2024-06-01", "可报名5人", "去处理", "3人报名", "分享")));
        shadowOf(surveys).performItemClick(1);
        Intent intent = shadowOf(centre).getNextStartedActivity();
        assertEquals("E1", intent.getStringExtra("eid"));
        WebServer.reply(APPOINTMENT, "{\"state\":\"100000\",\"data\":{\"MECHANISM_NAME\":\"示例基金\","
                + "\"SURVEY_DATE\":\"2024-06-01 09:30:00\",\"SURVEY_NUM\":\"5\",\"DEMAND\":\"了解产能\"}}");
        BespeakInfoActivity bespeak = Robolectric.buildActivity(BespeakInfoActivity.class, intent).setup().get();
        Await.until(() -> Screens.texts(bespeak.getWindow().getDecorView()).contains("示例基金"));
        return bespeak;
    }

    @Test
    public void anAppointmentIsRefusedWithAReason() {
        BespeakInfoActivity bespeak = openAppointment();
        assertTrue(Screens.texts(bespeak.getWindow().getDecorView()).contains("预约于2024-06-01来贵司调研"));

        bespeak.findViewById(R.id.tv_secretary_bespeak_disagree).performClick();
        Intent refuse = shadowOf(bespeak).getNextStartedActivity();
        RefuseReasonActivity reason = Robolectric.buildActivity(RefuseReasonActivity.class, refuse).setup().get();
        ((EditText) reason.findViewById(R.id.et_refuse_reason)).setText("日程已满");
        WebServer.reply(HANDLE, "{\"state\":\"100000\"}");
        reason.findViewById(R.id.action).performClick();
        Await.until(reason::isFinishing);

        Map<String, String> sent = WebServer.lastFields(HANDLE);
        assertEquals("E1", sent.get("eid"));
        assertEquals("-1", sent.get("state"));
        assertEquals("日程已满", sent.get("reason"));
        Intent back = shadowOf(reason).getNextStartedActivity();
        assertEquals(SurveyCenterActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("830001", back.getStringExtra("securitycode"));
    }

    @Test
    public void acceptingOpensTheInvitationWithTheSurveyDate() {
        BespeakInfoActivity bespeak = openAppointment();
        bespeak.findViewById(R.id.tv_secretary_bespeak_agress).performClick();
        Intent invite = shadowOf(bespeak).getNextStartedActivity();
        assertEquals(InvitingAgencyActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("2024-06-01", invite.getStringExtra("survey_date"));
        assertEquals("示例科技", invite.getStringExtra("securityname"));
        assertEquals(0, invite.getIntExtra("type", -1));
    }

    @Test
    public void aSurveyWithoutADateStillListsTheOthers() {
        WebServer.reply(SURVEYS, "{\"state\":\"100000\",\"data\":["
                + "{\"ID\":\"E3\",\"STATE\":0,\"SURVEY_DATE\":\"\",\"DATE_\":\"上午\",\"SURVEY_NUM\":\"2\"},"
                + "{\"ID\":\"E4\",\"STATE\":1,\"SURVEY_DATE\":\"2024-07-01\",\"DATE_\":\"下午\",\"SURVEY_NUM\":\"4\"}]}");
        SurveyCenterActivity other = Robolectric.buildActivity(SurveyCenterActivity.class, centre.getIntent()).setup().get();
        ListView list = ((PullToRefreshListView) other.findViewById(R.id.lv_survey_main)).getRefreshableView();
        Await.until(() -> list.getChildCount() == 3);
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("可报名2人", "2024-07-01", "4人报名")));
    }
}
