package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;
import com.example.util.Md5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Sign-up (N2), opened from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    private static RegisterActivity register(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.action).performClick();
        RegisterActivity register = Screens.follow(login, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.yc_register_moblie)).setText(mobile);
        register.findViewById(R.id.bt_register_next).performClick();
        return register;
    }

    @Test
    public void newNumberGetsItsCodeAndRegistersWithThePassword() {
        WebServer.reply("userCenter/moblie.html", "{\"data\":\"true\"}");
        WebServer.reply("check/moblie.html", "{\"info\":\"成功\"}");
        WebServer.reply("userCenter/register.html", "{\"state\":\"100000\"}");
        RegisterActivity register = register("13912345678");

        Intent next = Screens.started(register, RegisterStepActivity.class);
        Await.until(register::isFinishing);
        assertEquals("13912345678", next.getStringExtra("moblie"));
        assertEquals("13912345678", WebServer.lastFields("userCenter/moblie.html").get("moblies"));

        RegisterStepActivity step = Robolectric.buildActivity(RegisterStepActivity.class, next).setup().get();
        ((EditText) step.findViewById(R.id.et_register_step_code)).setText("5821");
        step.findViewById(R.id.bt_register_step_submit).performClick();
        assertEquals("请设置登录密码", Screens.toast());
        ((EditText) step.findViewById(R.id.et_register_step_password)).setText("pw9");
        step.findViewById(R.id.bt_register_step_submit).performClick();
        Await.until(step::isFinishing);
        assertEquals("5821", WebServer.lastFields("userCenter/register.html").get("code"));
        assertEquals(new Md5().getMD5ofStr("pw9"), WebServer.lastFields("userCenter/register.html").get("password"));
    }

    @Test
    public void registeredOrMalformedNumberGoesNoFurther() {
        WebServer.reply("userCenter/moblie.html", "{\"data\":\"false\"}");
        RegisterActivity register = register("13912345678");
        Await.until(() -> "该手机号已经被注册".equals(Screens.toast()));
        assertTrue(WebServer.requests("check/moblie.html").isEmpty());

        ((EditText) register.findViewById(R.id.yc_register_moblie)).setText("12912345678");
        register.findViewById(R.id.bt_register_next).performClick();
        assertEquals("请输入正确的手机号！", Screens.toast());
    }

    @Test
    public void anEmptyCodeReplyKeepsTheScreen() {
        WebServer.reply("userCenter/moblie.html", "{\"data\":\"true\"}");
        WebServer.reply("check/moblie.html", "");
        RegisterActivity register = register("13912345678");
        Await.until(() -> WebServer.requests("check/moblie.html").size() == 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertFalse(register.isFinishing());
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
