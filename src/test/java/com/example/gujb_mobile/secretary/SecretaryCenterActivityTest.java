package com.example.gujb_mobile.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.entity.index.ManagerInfo;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.supervision.SupervisionCenterActivity;
import com.example.presenter.index.manager.ManagerPresenter;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Started;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecretaryCenterActivityTest {

    private static final String SECRETARY_GATE = "secretaries/secretariesJurisdictionIntercept.html";
    private static final String SUPERVISOR_GATE = "newZhiNengXinPi/yanZhengQsOrAdmin.html";

    private Activity caller;
    private ManagerPresenter gates;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        gates = new ManagerPresenter(new ManagerPresenter.IManagerView() {
            public void refreshAdapter(List<ManagerInfo> list) { }
            public void showDialog() { }
            public void dismissDialog() { }
            public void showToast(String msg) { }
        }, caller, caller);
    }

    /** The screen the 董秘中心 (or 督导中心) gate opens for a reply state. */
    private Intent gate(String path, String state) {
        WebServer.reply(path, "{\"state\":\"" + state + "\",\"info\":\"\"}");
        if (path.equals(SECRETARY_GATE)) {
            gates.secretariesJurisdictionIntercept(new HashMap<>());
        } else {
            gates.yanZhengQsOrAdmin(new HashMap<>());
        }
        return Started.next(caller);
    }

    @Test
    public void secretaryGateOpensTheCentreWhichLeadsToTheCompanySurveys() {
        Intent intent = gate(SECRETARY_GATE, "100000");
        assertEquals(SecretaryCenterActivity.class.getName(), intent.getComponent().getClassName());

        WebServer.reply("secretaries/secretariesHome.html",
                "{\"state\":\"100000\",\"data\":{\"SECURITYCODE\":\"830001\",\"SECURITYNAME\":\"示例科技\"}}");
        SecretaryCenterActivity centre = Robolectric.buildActivity(SecretaryCenterActivity.class, intent).setup().get();
        Await.until(() -> Screens.texts(centre.getWindow().getDecorView()).contains("示例科技"));

        centre.findViewById(R.id.tv_secretary_center_survey).performClick();
        Intent survey = shadowOf(centre).getNextStartedActivity();
        assertEquals(SurveyCenterActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("830001", survey.getStringExtra("securitycode"));
        assertEquals("示例科技", survey.getStringExtra("securityname"));
    }

    @Test
    public void unsignedRolesOpenTheRoleRegistration() {
        Intent secretary = gate(SECRETARY_GATE, "200153");
        assertEquals(RegisterActivity.class.getName(), secretary.getComponent().getClassName());
        assertFalse(secretary.getBooleanExtra("mSecreOrSuper", true));
        assertEquals(1, secretary.getIntExtra("type", -1));

        Intent supervisor = gate(SUPERVISOR_GATE, "2001522");
        assertEquals(RegisterActivity.class.getName(), supervisor.getComponent().getClassName());
        assertTrue(supervisor.getBooleanExtra("mSecreOrSuper", false));
        assertEquals(0, supervisor.getIntExtra("type", -1));
    }

    @Test
    public void supervisorGateOpensTheSupervisionCentre() {
        Intent intent = gate(SUPERVISOR_GATE, "100000");
        assertEquals(SupervisionCenterActivity.class.getName(), intent.getComponent().getClassName());
        SupervisionCenterActivity centre = Robolectric.buildActivity(SupervisionCenterActivity.class, intent).setup().get();
        assertTrue(Screens.texts(centre.getWindow().getDecorView()).contains("督导中心"));
    }
}
