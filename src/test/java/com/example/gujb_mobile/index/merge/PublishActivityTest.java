package com.example.gujb_mobile.index.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    static final String SAVE = "merge_new/saveMerge.html";
    static final String INDUSTRIES = "dcMergerRestructured/mobileIndustry.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE)
                .edit().putString("jsessionid", "S-1").commit();
    }

    /** Opens the buyer form the way the merger centre does. */
    private PublishActivity openBuyerForm() {
        WebServer.reply("infoshow/gjbIndustryAll.html", "{\"data\":[]}");
        WebServer.reply("Merger/mobileIndex.html", "{\"state\":\"100000\",\"data\":{\"totalPage\":1,\"list\":[]}}");
        WebServer.reply("merge_new/queryForList.html", "{\"state\":\"100000\",\"gjbData\":{\"totalPage\":1,\"merges\":[]}}");
        MergeIndexActivity centre = Robolectric.buildActivity(MergeIndexActivity.class).setup().get();
        centre.findViewById(R.id.ll_merge_index_requirement).performClick();
        centre.findViewById(R.id.tv_merge_index_buy).performClick();
        Intent started = shadowOf(centre).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("type", 0));
        return Robolectric.buildActivity(PublishActivity.class, started).setup().get();
    }

    /** Opens a wheel picker row and confirms its first choice. */
    private void pickFirst(PublishActivity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().findViewById(R.id.alert_sure).performClick();
    }

    private void type(PublishActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void publishingPostsTheRequirement() throws Exception {
        WebServer.reply(INDUSTRIES, "{\"data\":[{\"YIJI\":\"医药生物\",\"ERJI\":\"化学制药\"},"
                + "{\"YIJI\":\"医药生物\",\"ERJI\":\"中药\"},{\"YIJI\":\"信息技术\",\"ERJI\":\"软件开发\"}]}");
        WebServer.reply(SAVE, "{\"state\":\"100000\"}");
        PublishActivity activity = openBuyerForm();

        activity.findViewById(R.id.ll_merger_publish_bdhy).performClick();
        ShadowActivity.IntentForResult pickIndustry = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(102102, pickIndustry.requestCode);
        ListedIndustryActivity picker = Robolectric.buildActivity(ListedIndustryActivity.class, pickIndustry.intent).setup().get();
        ListView erJi = picker.findViewById(R.id.lv_listed_industry_right);
        Await.until(() -> erJi.getCount() == 2);
        erJi.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pickIndustry.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        type(activity, R.id.et_merger_publish_bddz, "上海");
        pickFirst(activity, R.id.ll_merger_publish_bdlx);
        pickFirst(activity, R.id.ll_merger_publish_bdlr);
        pickFirst(activity, R.id.ll_merger_publish_dd);
        pickFirst(activity, R.id.ll_merger_publish_gqbl);
        pickFirst(activity, R.id.ll_merger_publish_sf);
        type(activity, R.id.et_merger_publish_hy, "投资");
        type(activity, R.id.et_merger_publish_dq, "北京");
        pickFirst(activity, R.id.ll_merger_publish_gyqy);
        type(activity, R.id.et_merger_publish_lxr, "张三");
        type(activity, R.id.et_merger_publish_lxdh, "13800000000");
        type(activity, R.id.et_merger_publish_xqbt, "收购一家制药企业");
        activity.findViewById(R.id.btn_merger_publish_tj).performClick();
        Await.until(() -> !WebServer.requests(SAVE).isEmpty());

        Map<String, String> sent = WebServer.lastFields(SAVE);
        assertEquals("S-1", sent.get("jsessionid"));
        JSONObject params = new JSONObject(sent.get("params"));
        assertEquals("中药", params.getString("targetIndustry"));
        assertEquals("上海", params.getString("targetRegion"));
        assertEquals("股权", params.getString("targetType"));
        assertEquals("<2", params.getString("targetProfit"));
        assertEquals("1", params.getString("isBeton"));
        assertEquals("100%", params.getString("equityRatio"));
        assertEquals("自然人", params.getString("userIdentity"));
        assertEquals("1", params.getString("userIsSOE"));
        assertEquals("收购一家制药企业", params.getString("title"));
        assertEquals("1", params.getString("type"));

        // 发布成功 → 回到并购中心
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof LodingActivity)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(activity).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MergeIndexActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyRequiredFieldIsRefused() {
        PublishActivity activity = openBuyerForm();
        type(activity, R.id.et_merger_publish_bddz, "上海");
        activity.findViewById(R.id.btn_merger_publish_tj).performClick();

        assertEquals("请选择标的行业", ShadowToast.getTextOfLatestToast());
        assertTrue(WebServer.requests(SAVE).isEmpty());
    }
}
