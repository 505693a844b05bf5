package com.example.gujb_mobile.userInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.roadshow.CertificationActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CertificationDetailsActivityTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void showsTheCurrentCertificationAndLeadsToCertifyAgain() {
        WebServer.reply("roadShowAuth/isToAuth.html", "{\"state\":\"100000\",\"gjbData\":{\"auth\":{\"state\":1,\"type\":3,"
                + "\"ispersonal\":1,\"companyNature\":2,\"name\":\"李四\",\"position\":\"分析师\",\"companyAbbreName\":\"示例研究\","
                + "\"introduce\":\"专注半导体\",\"card\":\"c.png\",\"companyLogo\":\"l.png\"}}}");
        CertificationDetailsActivity activity = Robolectric.buildActivity(CertificationDetailsActivity.class).setup().get();
        Await.until(() -> Screens.texts(activity.getWindow().getDecorView()).contains("李四"));

        assertTrue(Screens.texts(activity.getWindow().getDecorView())
                .containsAll(Arrays.asList("分析师", "示例研究", "研究员", "专注半导体", "更改认证")));
        activity.findViewById(R.id.btn_certification_details).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CertificationActivity.class.getName(), next.getComponent().getClassName());
    }
}
