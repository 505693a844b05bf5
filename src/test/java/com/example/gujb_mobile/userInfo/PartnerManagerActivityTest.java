package com.example.gujb_mobile.userInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Toasts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PartnerManagerActivityTest {

    private static final String LIST = "roadShowAuth/get.html";
    private static final String DELETE = "roadShowAuth/delPartner.html";
    private static final String TOP = "roadShowAuth/confirmTop.html";
    private static final String INVITE = "roadShow/addRoadShowInviter.html";
    private static final String TWO = "{\"state\":\"100000\",\"data\":{\"totalPage\":1,\"list\":["
            + "{\"id\":\"p1\",\"userId\":\"u1\",\"name\":\"王五\",\"position\":\"董秘\",\"companyAbbreName\":\"甲公司\",\"type\":1,\"companyNature\":1,\"top\":0},"
            + "{\"id\":\"p2\",\"userId\":\"u2\",\"name\":\"赵六\",\"position\":\"总经理\",\"companyAbbreName\":\"乙公司\",\"type\":1,\"companyNature\":2,\"top\":0}]}}";

    private RecyclerView list;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE)
                .edit().putString("jsessionid", "S-3").commit();
    }

    /** opened as MyFragment or MyRoadAdapter opens it, the partner list loaded */
    private PartnerManagerActivity open(Intent intent) {
        WebServer.reply(LIST, TWO);
        PartnerManagerActivity activity = Robolectric.buildActivity(PartnerManagerActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recycler_view_partner_manager);
        Await.until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        return activity;
    }

    private static Intent fromMyFragment() {
        return new Intent(RuntimeEnvironment.getApplication(), PartnerManagerActivity.class)
                .putExtra("checked", false).putExtra("userId", "u0").putExtra("username", "张三");
    }

    /** swipes the row to the left and taps the menu button counted from the right edge */
    private void tapMenu(int row, int fromRight) {
        View child = list.getChildAt(row);
        float y = child.getTop() + child.getHeight() / 2f;
        float width = RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(R.dimen.dp_70);
        touch(MotionEvent.ACTION_DOWN, list.getWidth() - 10, y);
        touch(MotionEvent.ACTION_MOVE, list.getWidth() - 100, y);
        touch(MotionEvent.ACTION_MOVE, list.getWidth() - 10 - 3 * width, y);
        touch(MotionEvent.ACTION_UP, list.getWidth() - 10 - 3 * width, y);
        float x = list.getWidth() - width * fromRight - width / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void listsPartnersAndDeletesOneByItsId() {
        PartnerManagerActivity activity = open(fromMyFragment());
        assertEquals("S-3", WebServer.lastFields(LIST).get("jsessionid"));
        assertEquals("1", WebServer.lastFields(LIST).get("type"));
        TextView name = list.getChildAt(1).findViewById(R.id.item_partner_manager_name);
        assertEquals("赵六", name.getText().toString());
        TextView nature = list.getChildAt(1).findViewById(R.id.item_partner_manager_companyNature);
        assertEquals("拟上市公司", nature.getText().toString());

        WebServer.reply(DELETE, "{\"state\":\"100000\"}");
        tapMenu(1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除赵六?", ((TextView) dialog.findViewById(R.id.alert_confirm)).getText().toString());
        dialog.findViewById(R.id.alert_sure).performClick();
        Await.until(() -> list.getAdapter().getItemCount() == 1);

        Map<String, String> sent = WebServer.lastFields(DELETE);
        assertEquals("p2", sent.get("id"));
        assertEquals("S-3", sent.get("jsessionid"));
    }

    @Test
    public void theInvitationCardSharesTheUsersInvitationLink() {
        PartnerManagerActivity activity = open(fromMyFragment());
        activity.findViewById(R.id.fab_partner_manager).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv_partner_manager).getVisibility());
        activity.findViewById(R.id.cv_partner_manager).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("张三邀请您成为他的合作方"));
        assertTrue(text.endsWith("roadShowAuth/jumpH5Login.html?page=loginH5&inviterUserId=u0"));
    }

    @Test
    public void pinningMovesThePartnerFirstAndPostsItsId() {
        open(fromMyFragment());
        WebServer.reply(TOP, "{\"state\":\"100000\"}");
        tapMenu(1, 1);
        Await.until(() -> WebServer.lastFields(TOP) != null);

        assertEquals("p2", WebServer.lastFields(TOP).get("id"));
        Await.until(() -> "赵六".equals(((TextView) list.getChildAt(0).findViewById(R.id.item_partner_manager_name)).getText().toString()));
    }

    @Test
    public void invitingToARoadShowPostsTheCheckedPartners() {
        PartnerManagerActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), PartnerManagerActivity.class)
                .putExtra("checked", true).putExtra("roadId", "r9"));
        activity.findViewById(R.id.tv_partner_manager_sure).performClick();
        assertEquals("请选择要邀请的合作方", Toasts.latest());

        WebServer.reply(INVITE, "{\"state\":\"100000\",\"info\":\"邀请成功\"}");
        list.getChildAt(0).findViewById(R.id.item_partner_manager_check).performClick();
        list.getChildAt(1).findViewById(R.id.item_partner_manager_check).performClick();
        activity.findViewById(R.id.tv_partner_manager_sure).performClick();
        Await.until(() -> "邀请成功".equals(Toasts.latest()));

        Map<String, String> sent = WebServer.lastFields(INVITE);
        assertEquals("r9", sent.get("roadId"));
        assertEquals("u1|u2", sent.get("inviters"));
        assertTrue(activity.findViewById(R.id.fab_partner_manager).getVisibility() != View.VISIBLE);
    }
}
