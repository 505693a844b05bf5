package com.example.gujb_mobile.dataCenter.roadshow;

import static com.example.gujb_mobile.dataCenter.roadshow.RoadShows.ok;
import static com.example.gujb_mobile.dataCenter.roadshow.RoadShows.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.presenter.dataCenter.road.RoadSeachPresenter;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

@RunWith(RobolectricTestRunner.class)
public class RoadSeachActivityTest {

    private static final String SEARCH = "roadShow/searchRaodShow.html";
    private static final String HOT = "roadShow/hotSearchList.html";
    private static final String PERMISSION = "roadShow/roadShowParticipantAccredited.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-1");
        WebServer.reply(HOT, ok("[{\"SEARCH_NAME\":\"科创板\"}]"));
    }

    private RoadSeachActivity searchFor(String keyword) {
        RoadSeachActivity activity = Robolectric.buildActivity(RoadSeachActivity.class).setup().get();
        View hot = activity.findViewById(R.id.recycler_view_road_seach_hot);
        Await.until(() -> Screens.texts(hot).contains("科创板"));
        WebServer.reply(SEARCH, ok("{\"list\":{\"objectParam\":[" + show(7, "新材料路演") + "," + show(8, "芯片路演") + "]}}"));
        EditText key = activity.findViewById(R.id.et_title_key);
        key.setText(keyword);
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView result = activity.findViewById(R.id.recycler_view_road_seach_result);
        Await.until(() -> result.getAdapter().getItemCount() == 2 && result.getChildCount() == 2);
        return activity;
    }

    @Test
    public void searchListsResultsAndKeepsTheKeywordInHistory() {
        RoadSeachActivity activity = searchFor("路演");

        assertEquals("路演", WebServer.lastFields(SEARCH).get("search_name"));
        RecyclerView result = activity.findViewById(R.id.recycler_view_road_seach_result);
        assertTrue(Screens.texts(result.getChildAt(1)).contains("芯片路演"));

        // the hot words the search reloads may answer after its results, which stay shown
        List<Object> answered = new ArrayList<>();
        RoadSeachPresenter reload = new RoadSeachPresenter(activity, activity, activity);
        reload.requestQueue.addRequestFinishedListener(answered::add);
        reload.getHotList(FinalDb.create(activity));
        Await.until(() -> !answered.isEmpty());
        View history = activity.findViewById(R.id.recycler_view_road_seach_hot);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(View.GONE, history.getVisibility());
        // 取消 hides the results and shows the reloaded history with the keyword
        activity.findViewById(R.id.tv_title_cancel).performClick();
        assertEquals(View.GONE, result.getVisibility());
        Await.until(() -> Screens.texts(history).contains("路演"));

        // the next search screen offers the keyword under 历史记录, above the hot words
        RoadSeachActivity again = Robolectric.buildActivity(RoadSeachActivity.class).setup().get();
        View hot = again.findViewById(R.id.recycler_view_road_seach_hot);
        Await.until(() -> hot.getVisibility() == View.VISIBLE && Screens.texts(hot).contains("科创板"));
        assertEquals("历史记录", Screens.texts(hot).get(0));
        assertTrue(Screens.texts(hot).contains("路演"));
    }

    @Test
    public void openingAShowRunsThePermissionCheckThenShowsItsDetails() {
        RoadSeachActivity activity = searchFor("芯片");
        WebServer.reply(PERMISSION, ok("{\"code\":1}"));

        ((RecyclerView) activity.findViewById(R.id.recycler_view_road_seach_result)).getChildAt(1).performClick();
        Intent detail = Screens.started(activity, RoadDetailActivity.class);

        Map<String, String> sent = WebServer.lastFields(PERMISSION);
        assertEquals("8", sent.get("id"));
        assertEquals("S-1", sent.get("jsessionid"));
        assertEquals("8", detail.getStringExtra("id"));
        assertEquals("芯片路演", detail.getStringExtra("title"));
        assertEquals("简介8", detail.getStringExtra("road_show_profile"));
        assertEquals("img/8.png", detail.getStringExtra("road_show_cover"));
    }

    @Test
    public void withoutPermissionTheCertificationGuideOpensInsteadOfTheShow() {
        RoadSeachActivity activity = searchFor("芯片");
        WebServer.reply(PERMISSION, ok("{\"code\":0,\"user_name\":\"张三\"}"));

        ((RecyclerView) activity.findViewById(R.id.recycler_view_road_seach_result)).getChildAt(0).performClick();
        Await.until(() -> guide() != null);

        AlertDialog dialog = guide();
        assertEquals("尊敬的张三，您好", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(CertificationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoggedOutUserIsSentToLogin() {
        RoadSeachActivity activity = searchFor("芯片");
        WebServer.reply(PERMISSION, "{\"state\":\"200027\"}");

        ((RecyclerView) activity.findViewById(R.id.recycler_view_road_seach_result)).getChildAt(0).performClick();
        Screens.started(activity, LoginActivity.class);
        assertNull(guide());
    }

    /** The certification guide, not the loading dialog. */
    private static AlertDialog guide() {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof LodingActivity) && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }
}
