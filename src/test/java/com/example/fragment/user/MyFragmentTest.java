package com.example.fragment.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.gujb_mobile.userInfo.InstalledActivity;
import com.example.gujb_mobile.userInfo.InvestorActivity;
import com.example.gujb_mobile.userInfo.MyRoadActivity;
import com.example.gujb_mobile.userInfo.MyUpdateinfoActivity;
import com.example.gujb_mobile.userInfo.PartnerManagerActivity;
import com.example.gujb_mobile.userInfo.WalletIndexAvtivity;
import com.example.gujb_mobile.userInfo.WormActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Toasts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    private static final String IS_LOGIN = "userinfo/appIsLogin.html";
    private static final String RISK = "security/personalinfo.html";

    private FragmentActivity host;
    private SharedPreferences session;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        session = RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE);
        WebServer.reply("investment/verifyPayPass.html", "{\"state\":\"100000\"}");
    }

    /** the 我的 tab, shown in a plain FragmentActivity, after its login check answered */
    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        Await.until(() -> WebServer.requests(IS_LOGIN).size() == 1 && Toasts.latest() != null
                || text(R.id.tv_fragment_my_name).length() > 0);
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** taps an entry and returns the screen it started */
    private Intent tap(int id) {
        host.findViewById(id).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private void logIn() {
        session.edit().putString("jsessionid", "S-8").commit();
        WebServer.reply(IS_LOGIN, "{\"state\":\"101101\",\"data\":{\"userName\":\"价值发现者一号投资俱乐部\",\"userId\":\"u8\","
                + "\"userSigned\":\"长期持有\",\"userImg\":\"img/u8.png\",\"mobile\":\"13800000008\"}}");
        WebServer.reply(RISK, "{\"state\":\"100000\",\"date\":{\"riskToleranceLevel\":\"稳健型\"}}");
        open();
    }

    @Test
    public void loggedOutHeaderAndGatedEntriesOpenLogin() {
        session.edit().putString("jsessionid", "old").commit();
        WebServer.reply(IS_LOGIN, "{\"state\":\"200027\",\"info\":\"请先登录\"}");
        open();

        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_fragment_my_login).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.ll_fragment_my_islogin).getVisibility());
        assertEquals("请先登录", Toasts.latest());
        assertEquals("old", WebServer.lastFields(IS_LOGIN).get("jsessionid"));
        assertFalse(session.contains("jsessionid"));
        assertEquals(LoginActivity.class.getName(), tap(R.id.rl_fragment_my_huzq).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap(R.id.rl_fragment_my_wdsc).getComponent().getClassName());
        assertEquals(InvestorActivity.class.getName(), tap(R.id.rl_fragment_my_tzrbd).getComponent().getClassName());
        assertEquals("false", tap(R.id.rl_fragment_my_xtsz).getStringExtra("islogin"));
    }

    @Test
    public void emptyPayPasswordReplyClosesTheLoadingDialog() {
        WebServer.reply("investment/verifyPayPass.html", "");
        WebServer.reply(IS_LOGIN, "{\"state\":\"200027\",\"info\":\"请先登录\"}");
        open();

        Await.until(() -> !WebServer.requests("investment/verifyPayPass.html").isEmpty()
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedInHeaderShowsTheUserAndBindsPush() {
        logIn();
        Await.until(() -> text(R.id.tv_fragment_my_fxlx).length() > 0);

        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_fragment_my_islogin).getVisibility());
        assertEquals("价值发现者一号投资...", text(R.id.tv_fragment_my_name));
        assertEquals("长期持有", text(R.id.tv_fragment_my_qm));
        assertEquals("稳健型", text(R.id.tv_fragment_my_fxlx));
        assertEquals("S-8", WebServer.lastFields(RISK).get("jsessionid"));
        assertEquals("价值发现者一号投资俱乐部", session.getString("username", ""));
        assertEquals("13800000008", RuntimeEnvironment.getApplication()
                .getSharedPreferences("tpush", Context.MODE_PRIVATE).getString("account", ""));
    }

    @Test
    public void loggedInEntriesOpenTheirScreensWithTheirExtras() {
        logIn();

        assertEquals(WalletIndexAvtivity.class.getName(), tap(R.id.rl_fragment_my_huzq).getComponent().getClassName());
        Intent update = tap(R.id.rl_fragment_my_zhgl);
        assertEquals(MyUpdateinfoActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("img/u8.png", update.getStringExtra("userImg"));
        Intent partners = tap(R.id.rl_fragment_my_hzf);
        assertEquals(PartnerManagerActivity.class.getName(), partners.getComponent().getClassName());
        assertFalse(partners.getBooleanExtra("checked", true));
        assertEquals("u8", partners.getStringExtra("userId"));
        assertEquals("价值发现者一号投资...", partners.getStringExtra("username"));
        Intent road = tap(R.id.rl_fragment_my_road);
        assertEquals(MyRoadActivity.class.getName(), road.getComponent().getClassName());
        assertEquals("img/u8.png", road.getStringExtra("userImg"));
        assertEquals("true", tap(R.id.rl_fragment_my_xtsz).getStringExtra("islogin"));
        Intent forecast = tap(R.id.rl_fragment_my_ylyc);
        assertEquals(PlateWebviewActivity.class.getName(), forecast.getComponent().getClassName());
        assertEquals("https://www.invest-portal.example/active/forecast.html?mobileType=ad&jsessionid=S-8", forecast.getStringExtra("url"));
        assertEquals("StockForecastFragment", forecast.getStringExtra("type"));

        tap(R.id.rl_fragment_my_wdrm);
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(WormActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
