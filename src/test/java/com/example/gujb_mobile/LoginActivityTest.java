package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.util.Md5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String LOGIN = "userCenter/newbomLogin.html";
    private static final String AUTH_CODE = "app/authCode.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    private LoginActivity login(String mobile, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.bt_login).performClick();
        return activity;
    }

    private SharedPreferences prefs(String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void goodCredentialsStoreSessionAndRememberedLogin() {
        WebServer.replyHeader(AUTH_CODE, "jsessionid", "S-42");
        WebServer.reply(AUTH_CODE, "");
        WebServer.reply(LOGIN, "{\"state\":\"100000\",\"info\":\"登录成功\"}");

        LoginActivity activity = login("13812345678", "secret1");
        Await.until(activity::isFinishing);

        assertEquals("S-42", prefs("jsessionid").getString("jsessionid", ""));
        assertEquals("13812345678", prefs("rememberPassword").getString("yc_logingmobile", ""));
        assertEquals("secret1", prefs("rememberPassword").getString("yc_logingpassword", ""));
        Map<String, String> sent = WebServer.lastFields(LOGIN);
        String token = WebServer.lastFields(AUTH_CODE).get("tokenwate");
        Md5 md5 = new Md5();
        assertEquals("13812345678", sent.get("mobile"));
        assertEquals("S-42", sent.get("jsessionid"));
        assertEquals("ad", sent.get("mobileType"));
        assertEquals(token, sent.get("token"));
        assertEquals(md5.getMD5ofStr(md5.getMD5ofStr("secret1") + token), sent.get("password"));
    }

    @Test
    public void refusedLoginShowsInfoAndRemembersNothing() {
        WebServer.replyHeader(AUTH_CODE, "jsessionid", "S-9");
        WebServer.reply(AUTH_CODE, "");
        WebServer.reply(LOGIN, "{\"state\":\"200001\",\"info\":\"密码错误\"}");

        LoginActivity activity = login("13812345678", "wrong");
        Await.until(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);

        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text);
        assertEquals("密码错误", text.getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(prefs("rememberPassword").contains("yc_logingpassword"));
        assertFalse(prefs("jsessionid").contains("jsessionid"));

        // the next try asks for an auth code without the refused session
        activity.findViewById(R.id.bt_login).performClick();
        Await.until(() -> WebServer.requests(AUTH_CODE).size() == 2);
        assertEquals("", WebServer.lastFields(AUTH_CODE).get("jsessionid"));
    }

    @Test
    public void emptyPasswordIsRefusedAndNothingIsSent() throws Exception {
        LoginActivity activity = login("13812345678", "");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(WebServer.requests().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
