package com.example.gujb_mobile.dataCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Menus;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 股东查询 from 更多's catalogue, once the login check passes. */
@RunWith(RobolectricTestRunner.class)
public class ShareholderQueryActivityTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void opensTheSharedDataPageWithTheSession() {
        Screens.login("S-9");
        WebServer.reply("userinfo/appIsLogin.html", "{\"state\":\"101101\"}");
        Intent intent = Menus.catalogue("股东查询", ShareholderQueryActivity.class.getName());
        ShareholderQueryActivity activity = Robolectric.buildActivity(ShareholderQueryActivity.class, intent).setup().get();

        assertEquals("共享数据", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("https://www.app-server.example/strategyStock/lack_stock.html?jsessionid=S-9",
                shadowOf((WebView) activity.findViewById(R.id.webview_plate)).getLastLoadedUrl());
    }
}
