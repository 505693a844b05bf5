package com.example.gujb_mobile.index.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.example.gujb_mobile.LoginActivity;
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

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequirementDetailActivityTest {

    static final String IS_COLLECTION = "merge_new/isCollection.html";
    static final String UPDATE = "merge_new/updateCollection.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE)
                .edit().putString("jsessionid", "S-1").commit();
    }

    private RequirementDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequirementDetailActivity.class);
        intent.putExtra("rid", "77");
        intent.putExtra("title", "收购一家医药企业");
        intent.putExtra("tel", "13800000000");
        intent.putExtra("state_r", 1);
        return Robolectric.buildActivity(RequirementDetailActivity.class, intent).setup().get();
    }

    private String collectText(RequirementDetailActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_requirement_detail_collect)).getText().toString();
    }

    @Test
    public void showsTheRequirementAndCollectingPostsItsId() {
        WebServer.reply(IS_COLLECTION, "{\"state\":\"200001\"}");
        WebServer.reply(UPDATE, "{\"state\":\"100000\"}");
        RequirementDetailActivity activity = open();
        Await.until(() -> !WebServer.requests(IS_COLLECTION).isEmpty());

        assertEquals("收购一家医药企业", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview_requirement_detail))
                .getLastLoadedUrl().contains("queryForObjectH5.html?mobileType=ad&id=77"));
        assertEquals("收藏", collectText(activity));

        activity.findViewById(R.id.ll_requirement_detail_collect).performClick();
        Await.until(() -> "已收藏".equals(collectText(activity)));
        Map<String, String> sent = WebServer.lastFields(UPDATE);
        assertEquals("77", sent.get("id"));
        assertEquals("S-1", sent.get("jsessionid"));
    }

    @Test
    public void collectingWhenLoggedOutOpensLogin() {
        WebServer.reply(IS_COLLECTION, "{\"state\":\"100000\"}");
        WebServer.reply(UPDATE, "{\"state\":\"200027\"}");
        RequirementDetailActivity activity = open();
        Await.until(() -> "已收藏".equals(collectText(activity)));

        activity.findViewById(R.id.ll_requirement_detail_collect).performClick();
        Screens.started(activity, LoginActivity.class);
        assertEquals("已收藏", collectText(activity));
    }
}
