package com.example.fragment.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.market.MarketDteailActivity;
import com.example.gujb_mobile.optional.InvestorConditionActivity;
import com.example.gujb_mobile.optional.OnekeyInfromationActivity;
import com.example.gujb_mobile.optional.OptionalSearchActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/** The 自选 tab (D1–D3), hosted as MainTabActivity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class OptionalFragmentTest {

    private static final String LIST = "yiJianZiXuan/cxyiJianZiXuan.html";
    private static final String GROUPS = "\"list\":[{\"ID\":\"7\",\"OPTIONAL_NAME\":\"科技\"},{\"ID\":\"8\",\"OPTIONAL_NAME\":\"医药\"}]";
    private static final String A = "{\"code\":\"830001\",\"ZhongWenJianCheng\":\"甲科技\",\"zxj\":\"12.50\",\"zhangdie\":\"0.5\","
            + "\"jrzd\":\"4.17\",\"transferType\":\"做市\",\"sublevel\":\"创新层\"}";
    private static final String B = "{\"code\":\"430002\",\"ZhongWenJianCheng\":\"乙软件\",\"zxj\":\"3.20\",\"zhangdie\":\"-0.1\","
            + "\"jrzd\":\"-3.03\",\"transferType\":\"\",\"sublevel\":\"\"}";

    private FragmentActivity host;
    private View view;
    private ListView rows;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    private static String reply(boolean denglu, String... stocks) {
        return "{\"state\":\"100000\",\"data\":{\"sanBanZuoShi\":{\"ZhangFu\":\"0.52\",\"ZhangDie\":\"5.1\",\"zxj\":\"987.6\"},"
                + "\"sanBanChengZhi\":{\"ZhangFu\":\"-0.3\",\"ZhangDie\":\"-3.2\",\"zxj\":\"1012.3\"},\"denglu\":" + denglu
                + "," + (denglu ? GROUPS : "\"list\":[]") + ",\"codeList\":[" + String.join(",", stocks) + "]}}";
    }

    /** Shows the tab (logged in or not) with the list reply and waits for its rows. */
    private void show(String session, String listReply, int stocks) {
        WebServer.reply(LIST, listReply);
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE).edit()
                .putString("jsessionid", session).commit();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OptionalFragment tab = new OptionalFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        view = tab.getView();
        rows = ((PullToRefreshListView) view.findViewById(R.id.plv_fragment_optional_data)).getRefreshableView();
        // two header rows: the pull-to-refresh header and the column titles
        Await.until(() -> rows.getAdapter().getCount() == stocks + 2 && WebServer.requests(LIST).size() == 1);
    }

    private View row(int i) {
        return rows.getAdapter().getView(i + 2, null, rows);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        view.findViewById(id).performClick();
    }

    @Test
    public void groupStocksWithPriceAndChange() {
        show("S1", reply(true, A, B), 2);

        Map<String, String> sent = WebServer.lastFields(LIST);
        assertEquals("", sent.get("optionalId"));
        assertEquals("", sent.get("paiXu"));
        assertEquals("new", sent.get("edition"));
        assertEquals("S1", sent.get("jsessionid"));
        assertEquals("科技", text(view, R.id.tv_fragment_optional_title));
        assertEquals("987.60", text(view, R.id.tv_optional_index_header_zszxz));
        assertEquals("5.1  0.52%", text(view, R.id.tv_optional_index_header_zszf));
        assertEquals("1012.30", text(view, R.id.tv_optional_index_header_czzxz));
        assertEquals(View.GONE, view.findViewById(R.id.tv_fragment_optional_data).getVisibility());
        assertEquals("甲科技", text(row(0), R.id.tv_fragment_control_item_name));
        assertEquals("12.50", text(row(0), R.id.tv_fragment_control_item_zxj));
        assertEquals("+4.17%", text(row(0), R.id.tv_fragment_control_item_zf));
        assertEquals("做市", text(row(0), R.id.bt_fragment_control_item_zouShiOrXieYi));
        assertEquals("创", text(row(0), R.id.bt_fragment_control_item_fenCeng));
        assertEquals("乙软件", text(row(1), R.id.tv_fragment_control_item_name));
        assertEquals("-3.03%", text(row(1), R.id.tv_fragment_control_item_zf));
        assertEquals(View.GONE, row(1).findViewById(R.id.bt_fragment_control_item_fenCeng).getVisibility());
    }

    @Test
    public void rowOpensTheStockDetail() {
        show("S1", reply(true, A, B), 2);

        row(1).findViewById(R.id.zixg_layout).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MarketDteailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("430002", host.getSharedPreferences("MarketCode", Context.MODE_PRIVATE).getString("MarketCode", ""));
        assertEquals("乙软件", host.getSharedPreferences("MarketCode", Context.MODE_PRIVATE).getString("MarketName", ""));
    }

    @Test
    public void sortCyclesDownUpAndBackToTheGroupOrder() {
        String c = A.replace("830001", "830003").replace("甲科技", "丙信息").replace("\"0.5\"", "\"0.2\"");
        show("S1", reply(true, B, A, c), 3);

        click(R.id.tv_market_optional_zf);
        assertEquals("甲科技", text(row(0), R.id.tv_fragment_control_item_name));
        assertEquals("丙信息", text(row(1), R.id.tv_fragment_control_item_name));
        click(R.id.tv_market_optional_zf);
        assertEquals("乙软件", text(row(0), R.id.tv_fragment_control_item_name));
        assertEquals("丙信息", text(row(1), R.id.tv_fragment_control_item_name));
        click(R.id.tv_market_optional_zf);
        assertEquals("乙软件", text(row(0), R.id.tv_fragment_control_item_name));
        assertEquals("甲科技", text(row(1), R.id.tv_fragment_control_item_name));
    }

    @Test
    public void loggedOutGroupsAndEditOpenLogin() {
        show("", reply(false, A), 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_fragment_optional_data).getVisibility());

        click(R.id.fragment_optional_group);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, view.findViewById(R.id.ll_optional_index_group).getVisibility());
        click(R.id.tv_optional_index_header_edit);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, view.findViewById(R.id.fragment_optional_edit).getVisibility());
    }

    private String nextScreen() {
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        show("S1", reply(true, A), 1);

        click(R.id.tv_optional_index_header_report);
        Intent news = shadowOf(host).getNextStartedActivity();
        assertEquals(OnekeyInfromationActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(2, news.getIntExtra("pageId", 0));
        assertEquals("7", news.getStringExtra("optionalId"));
        assertEquals("一键自选资讯", news.getStringExtra("showTitle"));
        click(R.id.bt_fragment_optional_search);
        assertEquals(OptionalSearchActivity.class.getName(), nextScreen());
        groupPanel(2);
        click(R.id.tv_optional_group_filter);
        assertEquals(InvestorConditionActivity.class.getName(), nextScreen());
    }

    // ---------------------------------------------------------------- groups (D2)

    /** Opens the group panel and waits for its rows. */
    private RecyclerView groupPanel(int groups) {
        click(R.id.fragment_optional_group);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_optional_index_group).getVisibility());
        RecyclerView panel = view.findViewById(R.id.rv_optional_control_group);
        Await.until(() -> panel.getChildCount() == groups && panel.getChildAt(0).getHeight() > 0);
        return panel;
    }

    /** The add / rename dialog: types the name and confirms. */
    private static void nameGroup(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_alert_dialog_add_name)).setText(name);
        dialog.findViewById(R.id.bt_alert_dialog_add_sure).performClick();
    }

    @Test
    public void addedGroupIsPostedAndListed() {
        show("S1", reply(true, A), 1);
        RecyclerView panel = groupPanel(2);
        WebServer.reply("yiJianZiXuan/queryYiJianZiXuan.html",
                "{\"state\":\"100000\",\"data\":{\"flag\":1,\"optionalId\":\"9\",\"jieguo\":\"新建分组成功\"}}");

        click(R.id.iv_optional_group_add);
        nameGroup("消费");
        Await.until(() -> panel.getAdapter().getItemCount() == 3);

        assertEquals("消费", WebServer.lastFields("yiJianZiXuan/queryYiJianZiXuan.html").get("optionalName"));
        assertEquals("S1", WebServer.lastFields("yiJianZiXuan/queryYiJianZiXuan.html").get("jsessionid"));
        assertEquals("新建分组成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupNamesTheCodeRefuses() {
        show("S1", reply(true, A), 1);
        groupPanel(2);

        click(R.id.iv_optional_group_add);
        nameGroup("  ");
        assertEquals("请输入分组名称", ShadowToast.getTextOfLatestToast());
        nameGroup("一二三四五六七八九");
        assertEquals("分组名长度不超过8个字段", ShadowToast.getTextOfLatestToast());
        nameGroup("a-b");
        assertEquals("分组名只能包含中文、字母和数字", ShadowToast.getTextOfLatestToast());
        assertTrue(WebServer.requests("yiJianZiXuan/queryYiJianZiXuan.html").isEmpty());
    }

    @Test
    public void tappedGroupIsLoaded() {
        show("S1", reply(true, A), 1);
        RecyclerView panel = groupPanel(2);

        panel.getChildAt(1).performClick();
        Await.until(() -> WebServer.requests(LIST).size() == 2);

        assertEquals("8", WebServer.lastFields(LIST).get("optionalId"));
        assertEquals(View.GONE, view.findViewById(R.id.ll_optional_index_group).getVisibility());
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** Swipes a group row to the left to open its menu, then taps menu button 0 (重命名) or 1 (删除). */
    private static void swipeMenu(RecyclerView panel, int row, int button) {
        View item = panel.getChildAt(row);
        float y = (item.getTop() + item.getBottom()) / 2f;
        float x = item.getRight() - 10;
        panel.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        panel.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x - 40, y));
        panel.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x - 300, y));
        panel.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x - 300, y));
        int width = panel.getResources().getDimensionPixelSize(R.dimen.dp_70);
        float tapX = item.getRight() - 2 * width + button * width + width / 2f;
        panel.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, tapX, y));
        panel.dispatchTouchEvent(event(MotionEvent.ACTION_UP, tapX, y));
    }

    @Test
    public void renamedGroupIsPostedAndShown() {
        show("S1", reply(true, A), 1);
        RecyclerView panel = groupPanel(2);
        WebServer.reply("yiJianZiXuan/updateZiXuanName.html",
                "{\"state\":\"100000\",\"data\":{\"flag\":1,\"jieguo\":\"修改成功\"}}");

        swipeMenu(panel, 1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("医药", ((EditText) dialog.findViewById(R.id.et_alert_dialog_add_name)).getText().toString());
        nameGroup("医疗");
        Await.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> sent = WebServer.lastFields("yiJianZiXuan/updateZiXuanName.html");
        assertEquals("8", sent.get("optionalId"));
        assertEquals("医疗", sent.get("optionalName"));
        Await.until(() -> "医疗".equals(text(panel.getChildAt(1), R.id.item_optional_group_name)));
    }

    @Test
    public void deletingTheShownGroupPostsItAndReloads() {
        show("S1", reply(true, A), 1);
        RecyclerView panel = groupPanel(2);
        WebServer.reply("yiJianZiXuan/deleteYiJiZiXuan.html",
                "{\"state\":\"100000\",\"data\":{\"flag\":\"1\",\"jieguo\":\"删除成功\"}}");

        swipeMenu(panel, 0, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除科技?", ((TextView) dialog.findViewById(R.id.alert_confirm)).getText().toString());
        dialog.findViewById(R.id.alert_sure).performClick();
        Await.until(() -> WebServer.requests(LIST).size() == 2);

        Map<String, String> sent = WebServer.lastFields("yiJianZiXuan/deleteYiJiZiXuan.html");
        assertEquals("7", sent.get("optionalId"));
        assertEquals("0", sent.get("position"));
        assertEquals("true", sent.get("getListFlag"));
        assertEquals("", WebServer.lastFields(LIST).get("optionalId"));
    }

    @Test
    public void draggedGroupOrderIsPosted() {
        show("S1", reply(true, A), 1);
        RecyclerView panel = groupPanel(2);
        WebServer.reply("yiJianZiXuan/paiXuFenZu.html", "{\"state\":\"100000\"}");

        View first = panel.getChildAt(0);
        float x = first.getWidth() / 2f;
        float y = (first.getTop() + first.getBottom()) / 2f;
        float below = panel.getChildAt(1).getBottom() + 4;
        panel.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (float to = y; to <= below; to += 10) {
            panel.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, to));
            shadowOf(Looper.getMainLooper()).idle();
        }
        panel.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, below));
        Await.until(() -> !WebServer.requests("yiJianZiXuan/paiXuFenZu.html").isEmpty());

        assertEquals("8,0,7,1", WebServer.lastFields("yiJianZiXuan/paiXuFenZu.html").get("optionalId"));
    }

    // ---------------------------------------------------------------- edit (D3)

    /** Enters edit mode and waits for the edit rows. */
    private RecyclerView edit(int stocks) {
        click(R.id.tv_optional_index_header_edit);
        assertEquals(View.VISIBLE, view.findViewById(R.id.fragment_optional_edit).getVisibility());
        RecyclerView list = view.findViewById(R.id.rv_fragment_optional_edit);
        Await.until(() -> list.getChildCount() == stocks);
        return list;
    }

    @Test
    public void reorderedStocksArePostedOnSave() {
        show("S1", reply(true, A, B), 2);
        RecyclerView list = edit(2);
        WebServer.reply("yiJianZiXuan/paiXuCode.html", "{\"state\":\"100000\"}");

        list.getChildAt(1).findViewById(R.id.item_optional_index_edit_top).performClick();
        click(R.id.tv_fragment_optional_cancel);
        Await.until(() -> view.findViewById(R.id.fragment_optional_edit).getVisibility() == View.GONE);

        Map<String, String> sent = WebServer.lastFields("yiJianZiXuan/paiXuCode.html");
        assertEquals("430002,0,830001,1", sent.get("Code"));
        assertEquals("7", sent.get("optionalId"));
        assertEquals("乙软件", text(row(0), R.id.tv_fragment_control_item_name));
    }

    @Test
    public void tickedStocksAreDeletedFromTheGroup() {
        show("S1", reply(true, A, B), 2);
        edit(2);
        WebServer.reply("yiJianZiXuan/deleteYiJiZiXuanCode.html", "{\"state\":\"100000\"}");

        click(R.id.tv_fragment_optional_detele);
        assertEquals("请选择要删除的自选股", ShadowToast.getTextOfLatestToast());
        ((CheckBox) view.findViewById(R.id.item_optional_index_all_cb)).setChecked(true);
        click(R.id.tv_fragment_optional_detele);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_sure).performClick();
        Await.until(() -> WebServer.requests(LIST).size() == 2);

        Map<String, String> sent = WebServer.lastFields("yiJianZiXuan/deleteYiJiZiXuanCode.html");
        assertEquals(new HashSet<>(Arrays.asList("830001", "430002")), new HashSet<>(Arrays.asList(sent.get("Code").split(","))));
        assertEquals("7", sent.get("optionalId"));
    }

    @Test
    public void tickedStockGoesToTheChosenGroup() {
        show("S1", reply(true, A, B), 2);
        RecyclerView list = edit(2);
        WebServer.reply("yiJianZiXuan/insertCode.html", "{\"state\":\"100000\"}");

        list.getChildAt(1).findViewById(R.id.item_optional_index_edit_cb).performClick();
        click(R.id.tv_fragment_optional_group);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView groups = picker.getContentView().findViewById(R.id.rv_optional_group_choose_close);
        Await.until(() -> groups.getChildCount() == 2);
        groups.getChildAt(1).findViewById(R.id.item_optional_group_choose).performClick();
        picker.getContentView().findViewById(R.id.iv_optional_group_choose_right).performClick();
        Await.until(() -> !WebServer.requests("yiJianZiXuan/insertCode.html").isEmpty());

        Map<String, String> sent = WebServer.lastFields("yiJianZiXuan/insertCode.html");
        assertEquals("430002", sent.get("Code"));
        assertEquals("8", sent.get("optionalId"));
        assertTrue(WebServer.requests("yiJianZiXuan/queryFenZu.html").isEmpty());
    }
}
