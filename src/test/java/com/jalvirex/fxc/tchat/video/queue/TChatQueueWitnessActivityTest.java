package com.jalvirex.fxc.tchat.video.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.stub.WebServer;
import com.example.support.Await;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.tchat.R;
import com.jalvirex.fxc.tchat.data.UserBean;
import com.jalvirex.support.OpenSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Video-witness queue, opened by H5 message 60005: applies (501301) with the H5 parameters and
 * shows the position; the cancel button withdraws (501302) and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class TChatQueueWitnessActivityTest {
    private static final String PATH = "servlet/json";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        OpenSupport.startModule();
    }

    /** Opens the queue with the extras Message60005 passes. */
    private TChatQueueWitnessActivity openQueue() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "u1");
        params.put("userName", "张三");
        params.put("orgId", "0001");
        params.put("url", "https://www.stockapp.example/" + PATH);
        params.put("customTitleName", "某某证券客服");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TChatQueueWitnessActivity.class)
                .putExtra("intent_all_params", params)
                .putExtra(BaseConstant.INTENT_TRANS_PARAMS, OpenSupport.transformer(
                        "{\"userId\":\"u1\",\"userName\":\"张三\",\"orgId\":\"0001\",\"url\":\"https://www.stockapp.example/" + PATH + "\"}"));
        return Robolectric.buildActivity(TChatQueueWitnessActivity.class, intent).setup().get();
    }

    private static String notice(TChatQueueWitnessActivity activity) {
        return ((TextView) activity.findViewById(R.id.fxc_kh_two_way_video_notice)).getText().toString();
    }

    @Test
    public void appliesShowsThePositionAndCancels() {
        WebServer.reply(PATH, "{\"error_no\":\"0\",\"results\":[{\"staff_exist\":\"true\",\"queue_location\":\"3\"}]}");
        TChatQueueWitnessActivity queue = openQueue();
        assertEquals("某某证券客服", ((TextView) queue.findViewById(R.id.fxc_kh_apply_cs_name)).getText().toString());
        Await.until(() -> notice(queue).equals("您当前排在第3位"));
        Map<String, String> apply = WebServer.lastFields(PATH);
        assertEquals("501301", apply.get("funcNo"));
        assertEquals("0001", apply.get("orgId"));
        assertEquals("u1", apply.get("userId"));

        queue.findViewById(R.id.fxc_kh_two_way_hold_down).performClick();
        assertTrue(queue.isFinishing());
        Await.until(() -> "501302".equals(WebServer.lastFields(PATH).get("funcNo")));
        assertFalse(WebServer.lastFields(PATH).containsKey("url"));
    }

    @Test
    public void backRightAfterEnteringTheRoomOpensNoWitnessScreen() {
        WebServer.reply(PATH, "{\"error_no\":\"0\",\"results\":[{\"staff_exist\":\"true\",\"queue_location\":\"3\"}]}");
        TChatQueueWitnessActivity queue = openQueue();
        queue.enterRoomSuccess(new UserBean("agent1"));
        queue.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(queue).getNextStartedActivity());
    }

    @Test
    public void waitingBadRoomAndNotLoggedInAnswers() {
        WebServer.reply(PATH, "{\"error_no\":\"0\",\"results\":[{\"staff_exist\":\"true\",\"queue_location\":\"-1\"}]}");
        TChatQueueWitnessActivity waiting = openQueue();
        Await.until(() -> notice(waiting).equals("正在等待坐席确认,请稍后..."));

        WebServer.reply(PATH, "{\"error_no\":\"0\",\"results\":[{\"staff_exist\":\"true\",\"queue_location\":\"0\",\"server_roomNo\":\"0\"}]}");
        TChatQueueWitnessActivity badRoom = openQueue();
        Await.until(badRoom::isFinishing);

        WebServer.reply(PATH, "{\"error_no\":\"-999\",\"error_info\":\"未登录\"}");
        TChatQueueWitnessActivity notLoggedIn = openQueue();
        Await.until(() -> notLoggedIn.getSupportFragmentManager().findFragmentByTag("open_notice_-999") != null);
    }
}
