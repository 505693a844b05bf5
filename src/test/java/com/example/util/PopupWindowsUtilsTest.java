package com.example.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Started;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The shared "add to 自选" group picker (D4). */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowsUtilsTest {

    private static final String GROUPS = "yiJianZiXuan/queryFenZu.html";
    private static final String INSERT = "yiJianZiXuan/insertCode.html";

    private Activity activity;
    private PopupWindowsUtils picker;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(new FrameLayout(activity));
        activity.getSharedPreferences("jsessionid", Context.MODE_PRIVATE).edit().putString("jsessionid", "S1").commit();
        picker = new PopupWindowsUtils(activity, Utils.getRequestQueue(null, activity),
                activity.findViewById(android.R.id.content));
    }

    /** Opens the picker for the codes and waits for the groups the server lists. */
    private RecyclerView open(String codes, int groups) {
        picker.showGroupByOptional(codes);
        RecyclerView list = picker.getContentView().findViewById(R.id.rv_optional_group_choose_close);
        Await.until(() -> list.getChildCount() == groups);
        return list;
    }

    @Test
    public void tickedGroupGetsTheCodes() {
        WebServer.reply(GROUPS, "{\"state\":\"100000\",\"data\":[{\"ID\":\"7\",\"OPTIONAL_NAME\":\"科技\"},"
                + "{\"ID\":\"8\",\"OPTIONAL_NAME\":\"医药\"}]}");
        WebServer.reply(INSERT, "{\"state\":\"100000\"}");

        RecyclerView list = open("830001,430002", 2);
        CheckBox second = list.getChildAt(1).findViewById(R.id.item_optional_group_choose);
        assertEquals("医药", second.getText().toString());
        second.performClick();
        picker.getContentView().findViewById(R.id.iv_optional_group_choose_right).performClick();
        Await.until(() -> "成功加入自选股".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> sent = WebServer.lastFields(INSERT);
        assertEquals("830001,430002", sent.get("Code"));
        assertEquals("8", sent.get("optionalId"));
        assertEquals("S1", sent.get("jsessionid"));
        assertEquals("S1", WebServer.lastFields(GROUPS).get("jsessionid"));
        assertFalse(picker.isShowing());
    }

    @Test
    public void confirmWithoutAGroupSendsNothing() {
        WebServer.reply(GROUPS, "{\"state\":\"100000\",\"data\":[{\"ID\":\"7\",\"OPTIONAL_NAME\":\"科技\"}]}");

        open("830001", 1);
        picker.getContentView().findViewById(R.id.iv_optional_group_choose_right).performClick();

        assertEquals("请选择要加入的自选股分组", ShadowToast.getTextOfLatestToast());
        assertTrue(WebServer.requests(INSERT).isEmpty());
        assertTrue(picker.isShowing());
    }

    @Test
    public void loggedOutReplyOpensLogin() {
        WebServer.reply(GROUPS, "{\"state\":\"100002\"}");

        picker.showGroupByOptional("830001");
        Intent next = Started.next(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(picker.isShowing());
    }

    @Test
    public void groupQuerySendsTheSessionSavedAfterLogin() {
        WebServer.reply(GROUPS, "{\"state\":\"100000\",\"data\":[{\"ID\":\"7\",\"OPTIONAL_NAME\":\"科技\"}]}");
        activity.getSharedPreferences("jsessionid", Context.MODE_PRIVATE).edit().putString("jsessionid", "S2").commit();

        open("830001", 1);
        assertEquals("S2", WebServer.lastFields(GROUPS).get("jsessionid"));
    }
}
