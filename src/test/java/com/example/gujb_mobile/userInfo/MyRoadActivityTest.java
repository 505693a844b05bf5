package com.example.gujb_mobile.userInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.roadshow.RoadDetailActivity;
import com.example.stub.WebServer;
import com.example.support.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyRoadActivityTest {

    private static final String LIST = "roadShow/roadShowListByUser.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE)
                .edit().putString("jsessionid", "S-7").commit();
    }

    @Test
    public void listsMyRoadShowsAndPublishedOnesOpenOrInvite() {
        WebServer.reply(LIST, "{\"state\":\"100000\",\"data\":{\"user_name\":\"张三\",\"user_img\":\"\",\"data\":{\"objectParam\":["
                + "{\"id\":\"r1\",\"road_show_title\":\"年度业绩路演\",\"status\":\"1\",\"star_time\":\"2019-07-01 10:00:00\",\"road_show_profile\":\"简介\"},"
                + "{\"id\":\"r2\",\"road_show_title\":\"新品发布路演\",\"status\":\"0\",\"star_time\":\"2019-08-01 10:00:00\"}]}}}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MyRoadActivity.class)
                .putExtra("userImg", "").putExtra("userName", "张三");
        MyRoadActivity activity = Robolectric.buildActivity(MyRoadActivity.class, start).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_my_road);
        Await.until(() -> list.getChildCount() == 2);

        assertEquals("S-7", WebServer.lastFields(LIST).get("jsessionid"));
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tv_my_road_name)).getText().toString());
        assertEquals("共 2 个路演", ((TextView) activity.findViewById(R.id.tv_my_road_count)).getText().toString());
        View published = list.getChildAt(0), pending = list.getChildAt(1);
        assertEquals("已发布", ((TextView) published.findViewById(R.id.item_my_road_state)).getText().toString());
        assertEquals("待审核", ((TextView) pending.findViewById(R.id.item_my_road_state)).getText().toString());
        assertEquals(View.GONE, pending.findViewById(R.id.item_my_road_inviter).getVisibility());

        pending.performClick();
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
        published.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoadDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("r1", detail.getStringExtra("id"));
        published.findViewById(R.id.item_my_road_inviter).performClick();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(PartnerManagerActivity.class.getName(), invite.getComponent().getClassName());
        assertTrue(invite.getBooleanExtra("checked", false));
        assertEquals("r1", invite.getStringExtra("roadId"));
    }
}
