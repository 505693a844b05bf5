package com.example.gujb_mobile.dataCenter.roadshow;

import static com.example.gujb_mobile.dataCenter.roadshow.RoadShows.ok;
import static com.example.gujb_mobile.dataCenter.roadshow.RoadShows.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class RoadShowActivityTest {

    private static final String RECOMMEND = "roadShow/roadShowRecommend.html";
    private static final String BY_STATUS = "roadShow/getRoadShowListByLiveStatus.html";

    private RoadShowActivity activity;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        WebServer.reply(RECOMMEND, ok("{\"phone\":\"4008001234\",\"carousel\":{\"objectParam\":[" + show(1, "轮播路演")
                + "]},\"live\":{\"objectParam\":[" + show(2, "直播一") + "," + show(3, "直播二")
                + "]},\"selected\":{\"objectParam\":[" + show(4, "精选一") + "," + show(5, "精选二") + "]}}"));
        WebServer.reply(BY_STATUS, ok("{\"data\":{\"totalPage\":1,\"objectParam\":{\"head\":{\"data\":[]},\"list\":["
                + show(6, "路演六") + "," + show(7, "路演七") + "]}}}"));
        activity = Robolectric.buildActivity(RoadShowActivity.class).setup().get();
    }

    private RecyclerView list(int id) {
        Await.until(() -> activity.findViewById(id) != null);
        RecyclerView list = activity.findViewById(id);
        Await.until(() -> list.getChildCount() == 2);
        return list;
    }

    @Test
    public void recommendTabListsLiveAndSelectedShows() {
        assertTrue(Screens.texts(list(R.id.recycler_road_recommend_now)).containsAll(Arrays.asList("直播一", "直播二")));
        assertTrue(Screens.texts(list(R.id.recycler_road_recommend_choice)).containsAll(Arrays.asList("精选一", "精选二")));
    }

    @Test
    public void liveAndHistoryTabsListShowsByLiveStatus() {
        activity.findViewById(R.id.ll_road_show_index_02).performClick();
        assertTrue(Screens.texts(list(R.id.recycler_view_road_live)).containsAll(Arrays.asList("路演六", "路演七")));
        assertEquals("1", WebServer.lastFields(BY_STATUS).get("status"));

        WebServer.reset();
        WebServer.reply(BY_STATUS, ok("{\"data\":{\"totalPage\":1,\"objectParam\":{\"head\":{\"data\":[]},\"list\":["
                + show(8, "回放八") + "," + show(9, "回放九") + "]}}}"));
        activity.findViewById(R.id.ll_road_show_index_03).performClick();
        Await.until(() -> WebServer.lastFields(BY_STATUS) != null);
        Await.until(() -> Screens.texts(activity.getWindow().getDecorView()).contains("回放九"));
        assertEquals("2", WebServer.lastFields(BY_STATUS).get("status"));
        assertEquals("1", WebServer.lastFields(BY_STATUS).get("page"));
    }

    @Test
    public void aTypeTileOpensTheShowsOfThatType() {
        list(R.id.recycler_road_recommend_choice);
        activity.findViewById(R.id.tv_road_recommend_type_02).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoadListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals("科创板发行", next.getStringExtra("title"));

        activity.findViewById(R.id.ll_road_recommend_publish).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoadIntroduceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4008001234", next.getStringExtra("phone"));
    }
}
