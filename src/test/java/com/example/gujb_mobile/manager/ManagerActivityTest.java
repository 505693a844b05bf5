package com.example.gujb_mobile.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Started;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagerActivityTest {

    static final String APPS = "AppCaiDang/newYygl.html";
    static final String SAVE = "AppCaiDang/newUpdateCaiDang.html";
    static final String IS_LOGIN = "userinfo/appIsLogin.html";
    static final String PKG = "com.example.gujb_mobile.";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE)
                .edit().putString("jsessionid", "S-1").commit();
    }

    private static String app(int id, String title, String icon, String cls) {
        return "{\"ID\":\"" + id + "\",\"TITLENAME\":\"" + title + "\",\"ICONIMAGENAME\":\"" + icon
                + "\",\"CLASSNAME_AD\":\"" + cls + "\"}";
    }

    /** My apps (the first group) and one catalogue group. */
    private static String reply(String... myApps) {
        return "{\"data\":[{\"CLASSIFICATION\":\"我的应用\",\"list\":[" + String.join(",", myApps) + "]},"
                + "{\"CLASSIFICATION\":\"数据中心\",\"list\":["
                + app(6, "并购", "ic_bg", PKG + "index.merge.MergeIndexActivity") + ","
                + app(2, "行业细分", "ic_hyxf", PKG + "dataCenter.IndustrySegmentationActivity") + ","
                + app(9, "企业估值", "ic_gz", PKG + "market.MarketSearchActivity") + ","
                + app(11, "开户", "ic_kh", "com.kechuangboard.activity.TransactIndexActivity") + "]}]}";
    }

    private ManagerActivity open(boolean isShowKaiHu) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerActivity.class);
        intent.putExtra("isShowKaiHu", isShowKaiHu);
        return Robolectric.buildActivity(ManagerActivity.class, intent).setup().get();
    }

    private static List<String> titles(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            TextView tv = item.findViewById(R.id.tv_item_manager_content);
            titles.add(tv != null ? tv.getText().toString()
                    : "#" + ((TextView) item.findViewById(R.id.tv_manager_titile)).getText());
        }
        return titles;
    }

    private static View item(RecyclerView rv, int position) {
        titles(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheCatalogueFromTheFileThenFromTheServer() {
        WebServer.reply(APPS, reply(app(6, "并购", "ic_bg", PKG + "index.merge.MergeIndexActivity")));
        ManagerActivity activity = Robolectric.buildActivity(ManagerActivity.class).create().get();
        RecyclerView catalogue = activity.findViewById(R.id.rv_manager);
        // menu.json, before the server answers
        List<String> local = titles(catalogue);
        assertEquals("#资讯研究", local.get(0));
        assertTrue(local.contains("行业细分"));
        assertTrue(local.contains("开户"));

        activity = open(true);
        RecyclerView rv = activity.findViewById(R.id.rv_manager);
        Await.until(() -> titles(rv).size() == 5);
        assertEquals("#数据中心", titles(rv).get(0));
        assertEquals("42", WebServer.lastFields(APPS).get("bangBengId"));
        RecyclerView mine = activity.findViewById(R.id.recyclerViewExist);
        assertEquals(List.of("并购"), titles(mine));
    }

    @Test
    public void theOpeningEntryIsHiddenWithoutIsShowKaiHu() {
        WebServer.reply(APPS, reply());
        ManagerActivity activity = open(false);
        RecyclerView rv = activity.findViewById(R.id.rv_manager);
        Await.until(() -> titles(rv).size() == 4);
        assertFalse(titles(rv).contains("开户"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_manager_nodata).getVisibility());
    }

    @Test
    public void savingMyAppsPostsTheirOrder() {
        WebServer.reply(APPS, reply(app(6, "并购", "ic_bg", PKG + "index.merge.MergeIndexActivity"),
                app(2, "行业细分", "ic_hyxf", PKG + "dataCenter.IndustrySegmentationActivity")));
        WebServer.reply(SAVE, "{\"state\":\"100000\"}");
        ManagerActivity activity = open(true);
        RecyclerView mine = activity.findViewById(R.id.recyclerViewExist);
        Await.until(() -> titles(mine).size() == 2);

        activity.findViewById(R.id.action).performClick();     // 编辑
        titles(mine);
        RecyclerView.ViewHolder first = mine.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = mine.findViewHolderForAdapterPosition(1);
        activity.onItemMove(first, second);                    // drag 并购 behind 行业细分
        RecyclerView rv = activity.findViewById(R.id.rv_manager);
        item(rv, 3).performClick();                            // add 企业估值
        activity.findViewById(R.id.action).performClick();     // 完成
        Await.until(() -> !WebServer.requests(SAVE).isEmpty());

        assertEquals("2,6,9", WebServer.lastFields(SAVE).get("caiDangIds"));
        assertEquals("S-1", WebServer.lastFields(SAVE).get("jsessionid"));
        assertEquals(List.of("行业细分", "并购", "企业估值"), titles(mine));
    }

    @Test
    public void aTenthAppIsRefused() {
        String[] nine = new String[9];
        String[] names = {"资讯", "估值报告", "调研", "路演", "行业细分", "投资机构", "并购", "融资", "督导中心"};
        String[] classes = {"index.information.InformationActivity", "index.report.ReportIndexActivity",
                "survey.SurveyCenterActivity", "dataCenter.roadshow.RoadShowActivity", "dataCenter.IndustrySegmentationActivity",
                "dataCenter.ThreeBoardFundActivity", "index.merge.MergeIndexActivity", "index.finance.FinanceActivity",
                "supervision.SupervisionCenterActivity"};
        for (int i = 0; i < 9; i++) {
            nine[i] = app(20 + i, names[i], "ic_zx", PKG + classes[i]);
        }
        WebServer.reply(APPS, reply(nine));
        ManagerActivity activity = open(true);
        RecyclerView mine = activity.findViewById(R.id.recyclerViewExist);
        Await.until(() -> titles(mine).size() == 9);

        activity.findViewById(R.id.action).performClick();     // 编辑
        item(activity.findViewById(R.id.rv_manager), 3).performClick();   // 企业估值
        assertEquals("首页最多添加9个应用",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString());
        assertEquals(9, titles(mine).size());
    }

    @Test
    public void launchingChecksTheLoginWhereTheMenuAsksForIt() {
        WebServer.reply(APPS, reply());
        WebServer.reply(IS_LOGIN, "{\"state\":\"101101\"}");
        ManagerActivity activity = open(true);
        RecyclerView rv = activity.findViewById(R.id.rv_manager);
        Await.until(() -> titles(rv).size() == 5);

        item(rv, 1).performClick();                            // 并购: no login needed
        assertEquals(PKG + "index.merge.MergeIndexActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        item(rv, 3).performClick();                            // 企业估值: login checked first
        Intent started = Started.next(activity);
        assertEquals(PKG + "market.MarketSearchActivity", started.getComponent().getClassName());
        assertEquals("REPORTQYGZ", started.getStringExtra("indexSous"));
        assertEquals(PKG + "market.MarketSearchActivity", WebServer.lastFields(IS_LOGIN).get("className"));

        WebServer.reply(IS_LOGIN, "{\"state\":\"100002\"}");
        item(rv, 3).performClick();
        Screens.started(activity, LoginActivity.class);
    }

    @Test
    public void theSecretaryCentreChecksTheRoleFirst() {
        WebServer.reply(APPS, "{\"data\":[{\"CLASSIFICATION\":\"服务\",\"list\":["
                + app(13, "董秘中心", "ic_dmzx", PKG + "secretary.SecretaryCenterActivity") + "]}]}");
        WebServer.reply("secretaries/secretariesJurisdictionIntercept.html", "{\"state\":\"200153\"}");
        ManagerActivity activity = open(true);
        RecyclerView rv = activity.findViewById(R.id.rv_manager);
        Await.until(() -> titles(rv).size() == 2);

        item(rv, 1).performClick();
        Intent started = Started.next(activity);
        assertEquals(PKG + "secretary.RegisterActivity", started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("type", -1));
        assertEquals("S-1", WebServer.lastFields("secretaries/secretariesJurisdictionIntercept.html").get("jsessionid"));
    }
}
