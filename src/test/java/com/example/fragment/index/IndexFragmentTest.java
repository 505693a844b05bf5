package com.example.fragment.index;

import static com.example.support.Rows.listRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.MainTabActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.information.InformationActivity;
import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.gujb_mobile.market.MarketSearchActivity;
import com.example.gujb_mobile.secretary.RegisterActivity;
import com.example.gujb_mobile.secretary.SecretaryCenterActivity;
import com.example.gujb_mobile.supervision.SupervisionCenterActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Pull;
import com.example.support.Screens;
import com.example.support.Started;
import com.example.util.Md5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** The home tab (A2–A9), as the start shows it: tab 0 of MainTabActivity. */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    private static final String HOME = "sy/mobileHomePageNew.html";
    private static final String IS_LOGIN = "userinfo/appIsLogin.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    private static String home(String... headlines) {
        StringBuilder flash = new StringBuilder();
        for (int i = 0; i < headlines.length; i++) {
            flash.append(i == 0 ? "" : ",").append("{\"flash_id\":\"F").append(i).append("\",\"article_title\":\"")
                    .append(headlines[i]).append("\",\"article_img\":\"\",\"article_content\":\"内容\"}");
        }
        return "{\"data\":{\"imgs\":[{\"title\":\"图\",\"imgUrl\":\"https://www.stockapp.example/static/b.png\",\"url\":\"\"}],"
                + "\"daKa\":[],\"quoted\":[],\"directional\":[],\"market\":[],\"covert\":[],\"jRTingPais\":[],"
                + "\"flashPage1\":{\"objectParam\":[]},\"flashPage2\":{\"objectParam\":[" + flash + "]},"
                + "\"quotedCount\":\"7\",\"totalCount\":\"9001\"}}";
    }

    private static ListView headlines(MainTabActivity activity, int count) {
        ListView list = activity.findViewById(R.id.jdhtlistview);
        Await.until(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == count);
        return list;
    }

    private static String firstText(ListView list, int position) {
        return Screens.texts(listRow(list, position)).get(0);
    }

    @Test
    public void homeShowsRepliedBlocksAndOpensTheirScreens() {
        WebServer.reply(HOME, home("分层改革落地", "做市指数上涨"));
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        ListView list = headlines(activity, 2);
        assertEquals("分层改革落地", firstText(list, 0));
        assertEquals("做市指数上涨", firstText(list, 1));
        assertEquals("7 >", ((TextView) activity.findViewById(R.id.tv_fragment_index_quotedCount)).getText().toString());
        assertEquals("9001", ((TextView) activity.findViewById(R.id.tv_fragment_index_zgp)).getText().toString());
        TextView price = activity.findViewById(R.id.tv_fragment_index_szzs_zxj);
        Await.until(() -> "2815.80".equals(price.getText().toString()));

        list.performItemClick(null, 1, 1);
        Intent detail = Screens.started(activity, InformationDetailActivity.class);
        assertEquals("F1", detail.getStringExtra("informationId"));

        activity.findViewById(R.id.tv_fragment_index_szzs).performClick();
        Screens.started(activity, MarketDteailActivity.class);
        assertEquals("SH000001", activity.getSharedPreferences("MarketCode", Context.MODE_PRIVATE).getString("MarketCode", ""));

        activity.findViewById(R.id.bt_fragment_index_search).performClick();
        assertEquals("marketSous", Screens.started(activity, MarketSearchActivity.class).getStringExtra("indexSous"));

        WebServer.reply(HOME, home("刷新后的头条"));
        Pull.down(activity.findViewById(R.id.sv_fragment_one_scroll));
        assertEquals("刷新后的头条", firstText(headlines(activity, 1), 0));
    }

    @Test
    public void homeWithoutBannerImagesStillShowsItsBlocks() {
        WebServer.reply(HOME, home("无图的头条").replaceFirst("\"imgs\":\\[.*?\\]", "\"imgs\":[]"));
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        assertEquals("无图的头条", firstText(headlines(activity, 1), 0));
        assertEquals("7 >", ((TextView) activity.findViewById(R.id.tv_fragment_index_quotedCount)).getText().toString());
    }

    @Test
    public void tappedIndexTileShowsItsDailyChart() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View daily = activity.findViewById(R.id.my_rik_view);
        assertEquals(View.GONE, daily.getVisibility());

        activity.findViewById(R.id.k_sbcz).performClick();
        Await.until(() -> daily.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.my_fenshi_view_sz).getVisibility());
        assertTrue(WebServer.requests("quickreport/getK.html").stream().anyMatch(r -> {
            Map<?, ?> fields = (Map<?, ?>) r.get("fields");
            return "899001".equals(fields.get("obj")) && "0".equals(fields.get("type"));
        }));
    }

    @Test
    public void menuTileOpensItsClassAndAGatedTileAsksForLogin() {
        WebServer.reply("AppCaiDang/newSelectSyCaiDang.html", "{\"data\":["
                + "{\"TITLENAME\":\"资讯\",\"ICONIMAGENAME\":\"ic_zx\",\"CLASSNAME_AD\":\"" + InformationActivity.class.getName() + "\"},"
                + "{\"TITLENAME\":\"未知\",\"ICONIMAGENAME\":\"ic_zx\",\"CLASSNAME_AD\":\"com.example.Unknown\"},"
                + "{\"TITLENAME\":\"企业估值\",\"ICONIMAGENAME\":\"ic_gz\",\"CLASSNAME_AD\":\"" + MarketSearchActivity.class.getName() + "\"}]}");
        WebServer.reply(IS_LOGIN, "{\"state\":\"100002\"}");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        GridView menu = activity.findViewById(R.id.rv_index_menu);
        Await.until(() -> menu.getAdapter().getCount() == 3);
        assertEquals("更多", Screens.texts(menu.getAdapter().getView(2, null, menu)).get(0));

        menu.performItemClick(null, 0, 0);
        Screens.started(activity, InformationActivity.class);

        menu.performItemClick(null, 1, 1);
        Screens.started(activity, LoginActivity.class);
        assertTrue(WebServer.lastFields("AppCaiDang/newSelectSyCaiDang.html").containsKey("sheBeiId"));
    }

    @Test
    public void roleGatedTilesFollowTheServersVerdict() {
        WebServer.reply("AppCaiDang/newSelectSyCaiDang.html", "{\"data\":["
                + "{\"TITLENAME\":\"督导中心\",\"ICONIMAGENAME\":\"ic_ddzx\",\"CLASSNAME_AD\":\"" + SupervisionCenterActivity.class.getName() + "\"},"
                + "{\"TITLENAME\":\"董秘中心\",\"ICONIMAGENAME\":\"ic_dmzx\",\"CLASSNAME_AD\":\"" + SecretaryCenterActivity.class.getName() + "\"}]}");
        WebServer.reply(IS_LOGIN, "{\"state\":\"101101\"}");
        WebServer.reply("newZhiNengXinPi/yanZhengQsOrAdmin.html", "{\"state\":\"100000\"}");
        WebServer.reply("secretaries/secretariesJurisdictionIntercept.html", "{\"state\":\"200153\"}");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        GridView menu = activity.findViewById(R.id.rv_index_menu);
        Await.until(() -> menu.getAdapter().getCount() == 3);

        menu.performItemClick(null, 0, 0);
        Screens.started(activity, SupervisionCenterActivity.class);

        menu.performItemClick(null, 1, 1);
        Intent registration = Screens.started(activity, RegisterActivity.class);
        assertEquals(1, registration.getIntExtra("type", -1));
        assertEquals(false, registration.getBooleanExtra("mSecreOrSuper", true));
    }

    @Test
    public void newerVersionOffersTheUpdatePage() {
        WebServer.reply("versions/moblieVersion.html", "{\"data\":{\"versionNumber\":\"2.0\",\"content\":\"新的行情页\"}}");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Await.until(() -> {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.alert_confirm) != null;
        });
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("发现新版本是否更新?\n新的行情页", ((TextView) dialog.findViewById(R.id.alert_confirm)).getText().toString());

        dialog.findViewById(R.id.alert_sure).performClick();
        Intent update = Started.next(activity);
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://www.stock-portal.example/iphone/index.html", update.getDataString());
    }

    @Test
    public void aThreePartVersionOffersTheUpdatePage() {
        WebServer.reply("versions/moblieVersion.html", "{\"data\":{\"versionNumber\":\"1.0.1\",\"content\":\"修复\"}}");
        Robolectric.buildActivity(MainTabActivity.class).setup();
        Await.until(() -> {
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.alert_confirm) != null;
        });
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("发现新版本是否更新?\n修复", ((TextView) dialog.findViewById(R.id.alert_confirm)).getText().toString());
    }

    @Test
    public void expiredSessionIsRenewedWithTheRememberedLogin() {
        RuntimeEnvironment.getApplication().getSharedPreferences("rememberPassword", Context.MODE_PRIVATE).edit()
                .putString("yc_logingmobile", "13800001111").putString("yc_logingpassword", "pw1").commit();
        WebServer.reply(IS_LOGIN, "{\"state\":\"100002\"}");
        WebServer.replyHeader("app/authCode.html", "jsessionid", "S-NEW");
        WebServer.reply("app/authCode.html", "");
        WebServer.reply("userCenter/newbomLogin.html", "{\"state\":\"100000\"}");
        Robolectric.buildActivity(MainTabActivity.class).setup();

        Await.until(() -> !WebServer.requests("userCenter/newbomLogin.html").isEmpty());
        Map<String, String> sent = WebServer.lastFields("userCenter/newbomLogin.html");
        String token = WebServer.lastFields("app/authCode.html").get("tokenwate");
        Md5 md5 = new Md5();
        assertEquals("13800001111", sent.get("mobile"));
        assertEquals("S-NEW", sent.get("jsessionid"));
        assertEquals(md5.getMD5ofStr(md5.getMD5ofStr("pw1") + token), sent.get("password"));
        assertEquals("S-NEW", RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE)
                .getString("jsessionid", ""));
    }

    @Test
    public void offlineStartShowsRetryThatLoadsOnceOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebServer.reply(HOME, home("重连后的头条"));
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View retry = activity.findViewById(R.id.ll_no_wifi);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertTrue(WebServer.requests(HOME).isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals("重连后的头条", firstText(headlines(activity, 1), 0));
    }

    @Test
    public void offlineNewHomeShowsTheNoNetworkPanelInsteadOfItsBlocks() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IndexNewFragment()).commitNow();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_wifi).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_yes_wifi).getVisibility());
    }
}
