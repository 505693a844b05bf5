package com.example.gujb_mobile.secretary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static final String LIKE = "newZhiNengXinPi/selectQuanShangLike.html";
    private static final String BIND = "newZhiNengXinPi/initiatorDeleteHotIssue.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-3");
    }

    private RegisterActivity open(boolean supervisor, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("mSecreOrSuper", supervisor).putExtra("type", type);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    @Test
    public void supervisorPicksTheBrokerAndReachesTheLastStep() {
        WebServer.reply(LIKE, "{\"data\":[{\"PARTYNAME\":\"示例证券\"},{\"PARTYNAME\":\"样例证券\"}]}");
        WebServer.reply(BIND, "{\"state\":\"100000\"}");
        RegisterActivity activity = open(true, 0);

        ((EditText) activity.findViewById(R.id.et_secretary_register_step3_name)).setText("证券");
        ListView list = activity.findViewById(R.id.lv_secretarise_list);
        Await.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("证券", WebServer.lastFields(LIKE).get("qsjc"));

        shadowOf(list).performItemClick(1);
        activity.findViewById(R.id.tv_secretary_register_step3_ok).performClick();
        View finish = activity.findViewById(R.id.ll_secretary_register_finish);
        Await.until(() -> finish.getVisibility() == View.VISIBLE);

        assertEquals("样例证券", WebServer.lastFields(BIND).get("quanShangName"));
        assertEquals("S-3", WebServer.lastFields(BIND).get("jsessionid"));
        assertEquals(View.GONE, activity.findViewById(R.id.fl_secretary_register).getVisibility());
    }

    @Test
    public void secretaryGetsTheApplicationPage() {
        RegisterActivity activity = open(false, 1);
        WebView page = activity.findViewById(R.id.webview_secretary_register);
        assertEquals("https://www.stockapp.example/zhiNengXinPi/secretariesApply.html?mobileType=ad&jsessionid=S-3",
                shadowOf(page).getLastLoadedUrl());
    }
}
