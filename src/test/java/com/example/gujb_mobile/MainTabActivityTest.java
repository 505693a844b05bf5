package com.example.gujb_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.gujb_mobile.index.information.InformationDetailActivity;
import com.example.gujb_mobile.push.MessageReceiver;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;
import com.example.support.Started;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The program's start (A1) and the push receiver that opens screens from it (S1). */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    private static final int SELECTED = 0xff003660;
    private static final int PLAIN = 0xff898989;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    private static int labelColor(MainTabActivity activity, int tab) {
        TextView label = MainTabActivity.mTabHost.getTabWidget().getChildTabViewAt(tab).findViewById(R.id.textview);
        return label.getCurrentTextColor();
    }

    @Test
    public void tabsSwitchByTapAndByExtraAndHighlightTheChosenOne() {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity activity = controller.get();
        assertEquals(SELECTED, labelColor(activity, 0));

        MainTabActivity.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
        assertEquals(1, MainTabActivity.mTabHost.getCurrentTab());
        assertEquals(SELECTED, labelColor(activity, 1));
        assertEquals(PLAIN, labelColor(activity, 0));

        controller.newIntent(new Intent(activity, MainTabActivity.class).putExtra("MainTabActivity", "MainTabActivity4"));
        assertEquals(4, MainTabActivity.mTabHost.getCurrentTab());
        assertEquals(SELECTED, labelColor(activity, 4));
        controller.newIntent(new Intent(activity, MainTabActivity.class).putExtra("MainTabActivity", "other"));
        assertEquals(4, MainTabActivity.mTabHost.getCurrentTab());
    }

    @Test
    public void forecastTabWhileLoggedOutOpensLogin() {
        WebServer.reply("userinfo/appIsLogin.html", "{\"state\":\"100002\"}");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();

        MainTabActivity.mTabHost.getTabWidget().getChildTabViewAt(3).performClick();

        Intent login = Screens.started(activity, LoginActivity.class);
        assertEquals("ForecastFragment", login.getStringExtra("ForecastFragment"));
        android.webkit.WebView page = activity.findViewById(R.id.webview_forecast);
        assertEquals("https://www.invest-portal.example/active/forecast.html?mobileType=ad&jsessionid=",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void secondBackWithinASecondLeavesTheApp() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", Screens.toast());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        Intent home = Started.next(activity);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    private static Intent clickedPush(String customContent) {
        return new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, "")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void clickedPushOpensTheScreenItsContentNames() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        MessageReceiver receiver = new MessageReceiver();

        app.sendBroadcast(clickedPush("{\"type\":\"news\",\"newsId\":\"N-7\",\"newsContent\":\"正文\"}"));
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent news = nextStarted();
        assertEquals(InformationDetailActivity.class.getName(), Started.target(news));
        assertEquals("N-7", news.getStringExtra("informationId"));
        assertEquals("资讯", news.getStringExtra("shareTitle"));
        assertEquals("Jpsh", news.getStringExtra("Jpsh"));

        receiver.onReceive(app, clickedPush("{\"type\":\"AD\",\"adUrl\":\"https://www.stockapp.example/ad.html\",\"adTitle\":\"活动\"}"));
        Intent ad = nextStarted();
        assertEquals(WebviewActivity.class.getName(), Started.target(ad));
        assertEquals("https://www.stockapp.example/ad.html", ad.getStringExtra("url"));

        receiver.onReceive(app, clickedPush("{\"type\":\"AD\"}"));
        receiver.onReceive(app, clickedPush("{}"));
        assertEquals(MainTabActivity.class.getName(), Started.target(nextStarted()));
        assertEquals(null, nextStarted());
    }
}
