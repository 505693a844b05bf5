package com.example.gujb_mobile.userInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Toasts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/**
 * The screens of the 我的 menu that MyFragment opens by class, each with the extras it passes.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMenuScreensTest {

    private SharedPreferences session;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        session = RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        session.edit().putString("jsessionid", "S-4").putString("username", "张三").commit();
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent == null ? new Intent(RuntimeEnvironment.getApplication(), type) : intent).setup().get();
    }

    @Test
    public void settingsLogOutAndClearTheSession() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstalledActivity.class).putExtra("islogin", "true");
        InstalledActivity activity = open(InstalledActivity.class, intent);
        WebServer.reply("app/appLoginOut.html", "{\"state\":\"100000\"}");
        activity.findViewById(R.id.tv_installed_exit).performClick();
        Await.until(activity::isFinishing);

        assertEquals("S-4", WebServer.lastFields("app/appLoginOut.html").get("jsessionid"));
        assertFalse(session.contains("jsessionid"));
        assertFalse(session.contains("username"));
    }

    @Test
    public void settingsLoggedOutOfferOnlyContactUs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstalledActivity.class).putExtra("islogin", "false");
        InstalledActivity activity = open(InstalledActivity.class, intent);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_installed_exit).getVisibility());

        activity.findViewById(R.id.rl_installed_lxwm).performClick();
        assertEquals(ContactUsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void investorCheckInPostsTheFormAndRequiresAName() {
        InvestorActivity activity = open(InvestorActivity.class, null);
        activity.findViewById(R.id.tv_investor_submit).performClick();
        assertEquals("请输入姓名", Toasts.latest());

        WebServer.reply("security/personalinfo.html", "{\"state\":\"100000\"}");
        ((EditText) activity.findViewById(R.id.et_investor_name)).setText("李四");
        ((EditText) activity.findViewById(R.id.et_investor_mobile)).setText("13900000002");
        ((EditText) activity.findViewById(R.id.et_investor_company)).setText("丙资本");
        activity.findViewById(R.id.tv_investor_submit).performClick();
        Await.until(activity::isFinishing);

        Map<String, String> sent = WebServer.lastFields("security/personalinfo.html");
        assertEquals("李四", sent.get("name"));
        assertEquals("13900000002", sent.get("mobile"));
        assertEquals("丙资本", sent.get("company"));
        assertEquals("S-4", sent.get("jsessionid"));
    }

    @Test
    public void messagesListAndShowADetail() {
        WebServer.reply("sysmessages/myMessagesList.html", "{\"state\":\"100000\",\"data\":{\"totalPage\":2,\"list\":["
                + "{\"ID\":\"m1\",\"TITLE\":\"系统通知\",\"CONTENT\":\"欢迎使用\",\"TIME\":\"2019-07-01\"},"
                + "{\"ID\":\"m2\",\"TITLE\":\"路演提醒\",\"CONTENT\":\"路演即将开始\",\"TIME\":\"2019-07-02\"}]}}");
        MyMessageActivity activity = open(MyMessageActivity.class, null);
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.lv_my_message)).getRefreshableView();
        Await.until(() -> list.getAdapter().getCount() == 3);
        assertEquals("1", WebServer.lastFields("sysmessages/myMessagesList.html").get("currentPage"));

        WebServer.reply("sysmessages/myMessagesInfo.html", "{\"state\":\"100000\",\"data\":{\"TITLE\":\"路演提醒\",\"CONTENT\":\"路演将于十点开始\"}}");
        list.performItemClick(null, 2, 2);
        // the loading dialog is an AlertDialog too
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        assertEquals("m2", WebServer.lastFields("sysmessages/myMessagesInfo.html").get("id"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("路演将于十点开始", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void riskQuestionnaireOpensWithTheSession() {
        RiskAssessmentActivity activity = open(RiskAssessmentActivity.class, null);
        WebView web = activity.findViewById(R.id.wv_risk_assessment);
        assertEquals("https://www.invest-portal.example/questionnaire/index.html?mobileType=ad&jsessionid=S-4",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void inviteFriendsSharesTheDownloadLink() {
        YaoqhyActivity activity = open(YaoqhyActivity.class, null);
        activity.findViewById(R.id.tv_yaoqhy_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://www.stockapp.example/iphone/index.html"));
    }
}
