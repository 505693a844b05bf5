package com.example.gujb_mobile.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 自选 search (D5), started as the 自选 tab's search button starts it. */
@RunWith(RobolectricTestRunner.class)
public class OptionalSearchActivityTest {

    private static final String KBSPIRIT = "kbspirit";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        WebServer.reply("quickreport/getToken.html", "{\"data\":\"T1\"}");
        WebServer.reply(KBSPIRIT, "{\"Data\":{\"RepDataJianPanBaoShuChu\":[{\"JieGuo\":[{\"ShuJu\":["
                + "{\"DaiMa\":\"SO830001\",\"MingCheng\":\"甲科技\"},{\"DaiMa\":\"SO830011\",\"MingCheng\":\"甲信息\"}]}]}]}}");
    }

    private static void session(String id) {
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE).edit()
                .putString("jsessionid", id).commit();
    }

    /** Types the input and waits for the results; returns the result list. */
    private static ListView search(OptionalSearchActivity activity, String input, int results) {
        ((EditText) activity.findViewById(R.id.et_optional_search)).setText(input);
        ListView list = activity.findViewById(R.id.lv_optional_search);
        Await.until(() -> list.getAdapter().getCount() == results);
        assertEquals(View.VISIBLE, list.getVisibility());
        return list;
    }

    private static void add(ListView list, int row) {
        list.getAdapter().getView(row, null, list).findViewById(R.id.zixg_sou_item_add).performClick();
    }

    @Test
    public void foundStockIsAddedToTheChosenGroup() {
        session("S1");
        WebServer.reply("yiJianZiXuan/queryFenZu.html", "{\"state\":\"100000\",\"data\":[{\"ID\":\"7\",\"OPTIONAL_NAME\":\"科技\"}]}");
        WebServer.reply("yiJianZiXuan/insertCode.html", "{\"state\":\"100000\"}");
        OptionalSearchActivity activity = Robolectric.buildActivity(OptionalSearchActivity.class).setup().get();

        ListView list = search(activity, "8300", 2);
        Map<String, String> asked = WebServer.lastFields(KBSPIRIT);
        assertEquals("8300", asked.get("input"));
        assertEquals("T1", asked.get("token"));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("SO830001", ((TextView) first.findViewById(R.id.tv_zixg_sou_item_code)).getText().toString());
        assertEquals("甲科技", ((TextView) first.findViewById(R.id.tv_zixg_sou_item_name)).getText().toString());

        add(list, 0);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView groups = picker.getContentView().findViewById(R.id.rv_optional_group_choose_close);
        Await.until(() -> groups.getChildCount() == 1);
        groups.getChildAt(0).findViewById(R.id.item_optional_group_choose).performClick();
        picker.getContentView().findViewById(R.id.iv_optional_group_choose_right).performClick();
        Await.until(() -> "成功加入自选股".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> sent = WebServer.lastFields("yiJianZiXuan/insertCode.html");
        assertEquals("830001", sent.get("Code"));
        assertEquals("7", sent.get("optionalId"));
    }

    @Test
    public void loggedOutStockIsKeptLocallyForTheNextVisit() {
        session("");
        OptionalSearchActivity activity = Robolectric.buildActivity(OptionalSearchActivity.class).setup().get();
        ListView list = search(activity, "830", 2);

        add(list, 1);
        assertEquals("已加入本地自选，登录后可加入自选分组", ShadowToast.getTextOfLatestToast());
        add(list, 1);
        assertEquals("该股票已在自选中", ShadowToast.getTextOfLatestToast());
        assertTrue(WebServer.requests("yiJianZiXuan/queryFenZu.html").isEmpty());
        activity.finish();

        OptionalSearchActivity again = Robolectric.buildActivity(OptionalSearchActivity.class).setup().get();
        ListView kept = again.findViewById(R.id.lv_optional_search_loc);
        assertEquals(View.VISIBLE, kept.getVisibility());
        assertEquals(1, kept.getAdapter().getCount());
        View row = kept.getAdapter().getView(0, null, kept);
        assertEquals("830011", ((TextView) row.findViewById(R.id.tv_fragment_control_item_code)).getText().toString());
        assertEquals("甲信息", ((TextView) row.findViewById(R.id.tv_fragment_control_item_name)).getText().toString());
    }
}
