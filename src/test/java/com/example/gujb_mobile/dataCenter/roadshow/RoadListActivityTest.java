package com.example.gujb_mobile.dataCenter.roadshow;

import static com.example.gujb_mobile.dataCenter.roadshow.RoadShows.ok;
import static com.example.gujb_mobile.dataCenter.roadshow.RoadShows.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

@RunWith(RobolectricTestRunner.class)
public class RoadListActivityTest {

    private static final String BY_TYPE = "roadShow/roadShowListByType.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    private RoadListActivity open(int type, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoadListActivity.class)
                .putExtra("type", type).putExtra("title", title);
        return Robolectric.buildActivity(RoadListActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheShowsOfOneType() {
        WebServer.reply(BY_TYPE, ok("{\"data\":{\"objectParam\":[" + show(1, "定增一") + "," + show(2, "定增二") + "]}}"));
        RoadListActivity activity = open(2, "科创板发行");
        RecyclerView list = activity.findViewById(R.id.recycler_view_road_list);
        Await.until(() -> list.getChildCount() == 2);

        assertEquals("2", WebServer.lastFields(BY_TYPE).get("type"));
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("科创板发行", "定增二", "2030-05-01")));
    }

    @Test
    public void anEmptyTypeShowsTheNoDataView() {
        WebServer.reply(BY_TYPE, ok("{\"data\":{\"objectParam\":[]}}"));
        RoadListActivity activity = open(4, "基金产品募集路演");
        View nodata = activity.findViewById(R.id.ll_road_list_nodata);
        Await.until(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_road_list).getVisibility());
    }
}
