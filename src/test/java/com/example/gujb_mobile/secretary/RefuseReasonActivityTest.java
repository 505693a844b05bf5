package com.example.gujb_mobile.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RefuseReasonActivityTest {

    private static final String HANDLE = "secretaries/handleAppointment.html";

    private RefuseReasonActivity activity;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefuseReasonActivity.class)
                .putExtra("securitycode", "830001").putExtra("securityname", "示例科技").putExtra("eid", "E9");
        activity = Robolectric.buildActivity(RefuseReasonActivity.class, intent).setup().get();
    }

    @Test
    public void refusingPostsTheReasonAndReturnsToTheSurveys() {
        WebServer.reply(HANDLE, "{\"state\":\"100000\"}");
        ((EditText) activity.findViewById(R.id.et_refuse_reason)).setText("日程已满");
        activity.findViewById(R.id.action).performClick();
        Await.until(activity::isFinishing);

        Map<String, String> sent = WebServer.lastFields(HANDLE);
        assertEquals("E9", sent.get("eid"));
        assertEquals("-1", sent.get("state"));
        assertEquals("日程已满", sent.get("reason"));
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.gujb_mobile.secretary.SurveyCenterActivity", back.getComponent().getClassName());
        assertEquals("830001", back.getStringExtra("securitycode"));
    }

    @Test
    public void anEmptyReasonIsRefused() {
        activity.findViewById(R.id.action).performClick();
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        assertNull(WebServer.lastFields(HANDLE));
    }
}
