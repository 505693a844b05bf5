package com.example.gujb_mobile.optional;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 一键自选资讯 (D6), started with the extras the 自选 tab's shortcuts pass. */
@RunWith(RobolectricTestRunner.class)
public class OnekeyInfromationActivityTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void opensOnTheAskedTabWithTheGroup() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnekeyInfromationActivity.class);
        intent.putExtra("showTitle", "一键自选资讯");
        intent.putExtra("pageId", 2);
        intent.putExtra("optionalId", "7");
        ActivityController<OnekeyInfromationActivity> screen = Robolectric.buildActivity(OnekeyInfromationActivity.class, intent)
                .setup();
        OnekeyInfromationActivity activity = screen.get();

        assertEquals("一键自选资讯", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.optional_information_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("公告", pager.getAdapter().getPageTitle(0));
        assertEquals("研报", pager.getAdapter().getPageTitle(2));
        assertEquals(2, pager.getCurrentItem());
        Await.until(() -> !WebServer.requests("broadCast/onekeYoptionalResearchReport.html").isEmpty());
        assertEquals("7", WebServer.lastFields("broadCast/onekeYoptionalResearchReport.html").get("optionalId"));
        Await.until(() -> !WebServer.requests("information/onekeYoptionalInformation.html").isEmpty());
        assertEquals("7", WebServer.lastFields("information/onekeYoptionalInformation.html").get("optionalId"));

        // after a rotation the tabs the system rebuilt still ask for the group
        WebServer.reset();
        screen.recreate();
        Await.until(() -> !WebServer.requests("broadCast/onekeYoptionalResearchReport.html").isEmpty()
                && !WebServer.requests("information/onekeYoptionalInformation.html").isEmpty());
        assertEquals("7", WebServer.lastFields("broadCast/onekeYoptionalResearchReport.html").get("optionalId"));
        assertEquals("7", WebServer.lastFields("information/onekeYoptionalInformation.html").get("optionalId"));
    }
}
