package com.example.gujb_mobile.dataCenter.roadshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoadDetailActivityTest {

    private static final String COLLECT = "userCenter/roadShowCollection.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-2");
    }

    @Test
    public void showsTheDetailsAndLivePageAndCollectsTheShow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoadDetailActivity.class)
                .putExtra("id", "8").putExtra("title", "芯片路演")
                .putExtra("road_show_profile", "简介8").putExtra("road_show_cover", "img/8.png");
        RoadDetailActivity activity = Robolectric.buildActivity(RoadDetailActivity.class, intent).setup().get();

        assertTrue(Screens.texts(activity.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("芯片路演", "简介8", "收藏")));
        WebView live = activity.findViewById(R.id.webview_road_detail);
        assertEquals("https://www.roadshow-host.example/roadShow/live.html?id=8", shadowOf(live).getLastLoadedUrl());

        WebServer.reply(COLLECT, "{\"state\":\"100000\",\"info\":\"收藏成功\"}");
        activity.findViewById(R.id.action).performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null);

        assertEquals("8", WebServer.lastFields(COLLECT).get("id"));
        assertEquals("S-2", WebServer.lastFields(COLLECT).get("jsessionid"));
        assertEquals("收藏成功", Screens.toast());
    }
}
