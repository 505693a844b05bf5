package com.example.gujb_mobile.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The refusal itself is followed from the survey list in SurveyCenterActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class RefuseReasonActivityTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void anEmptyReasonIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefuseReasonActivity.class)
                .putExtra("securitycode", "830001").putExtra("securityname", "示例科技").putExtra("eid", "E9");
        RefuseReasonActivity activity = Robolectric.buildActivity(RefuseReasonActivity.class, intent).setup().get();
        activity.findViewById(R.id.action).performClick();
        assertEquals("请输入拒绝原因", Screens.toast());
        assertNull(WebServer.lastFields("secretaries/handleAppointment.html"));
    }
}
