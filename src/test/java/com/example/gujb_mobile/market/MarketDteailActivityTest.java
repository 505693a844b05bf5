package com.example.gujb_mobile.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.dataCenter.roadshow.RoadDetailActivity;
import com.example.gujb_mobile.index.ReportDetailActivity;
import com.example.gujb_mobile.index.report.GujbReportActivity;
import com.example.gujb_mobile.index.report.FinanceActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Started;
import com.example.support.Screens;
import com.example.support.Rows;
import com.example.view.PullScrollView;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketDteailActivityTest {

    private static final String TOKEN = "quickreport/getToken.html";
    private static final String STKDATA = "stkdata";
    private static final String GET_K = "quickreport/getK.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        WebServer.reply(TOKEN, "{\"data\":\"T-1\"}");
    }

    /** Opens the detail the way a home row does: the stock goes into SharedPreferences MarketCode. */
    static MarketDteailActivity openDetail(String code) {
        RuntimeEnvironment.getApplication().getSharedPreferences("MarketCode", Context.MODE_PRIVATE).edit()
                .putString("MarketCode", code).putString("MarketName", "").commit();
        return Robolectric.buildActivity(MarketDteailActivity.class).setup().get();
    }

    private static String text(View root, int id) {
        return Rows.text(root, id);
    }

    @Test
    public void headerShowsQuoteAndBadgesOfTheStoredStock() {
        WebServer.reply(STKDATA, "{\"Data\":{\"RepDataStkData\":[{\"ZhongWenJianCheng\":\"星辰科技 \",\"ZuiXinJia\":\"12.3\","
                + "\"ZhangDie\":\"0.5\",\"ZhangFu\":\"4.2\",\"ChengJiaoLiang\":\"123456\",\"HuanShou\":\"1.5\","
                + "\"ZuiGaoJia\":\"13\",\"ZuiDiJia\":\"11.8\"}]}}");
        WebServer.reply("sy/stockLayer.html", "{\"data\":\"创新层\"}");
        WebServer.reply("dongcaiAPI/zouShiOrXieYi.html", "{\"data\":{\"zouShiOrXieYi\":\"true\"}}");

        MarketDteailActivity activity = openDetail("SO430002");
        Await.until(() -> "12.30".equals(text(activity.getWindow().getDecorView(), R.id.tv_market_detail_zuixinjia))
                && activity.findViewById(R.id.bt_market_detail_zsandxy).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.bt_market_detail_chuang).getVisibility() == View.VISIBLE);

        View root = activity.getWindow().getDecorView();
        assertEquals("星辰科技", text(root, R.id.tv_market_detail_name));
        assertEquals("0.50", text(root, R.id.tv_market_detail_ZhangDie));
        assertEquals("4.20%", text(root, R.id.tv_market_detail_ZhangFu));
        assertEquals("1235", text(root, R.id.tv_market_detail_chengjiaoliang));
        assertEquals("1.50%", text(root, R.id.tv_market_detail_huanshoulv));
        assertEquals("创新", text(root, R.id.bt_market_detail_chuang));
        assertEquals("做市", text(root, R.id.bt_market_detail_zsandxy));
        assertEquals("SO430002", WebServer.lastFields(STKDATA).get("obj"));
        assertEquals("T-1", WebServer.lastFields(STKDATA).get("token"));
        assertEquals("430002", WebServer.lastFields("sy/stockLayer.html").get("account"));
    }

    @Test
    public void moreDialogShowsTheExtraFields() {
        WebServer.reply(STKDATA, "{\"Data\":{\"RepDataStkData\":[{\"ZhongWenJianCheng\":\"星辰科技\",\"ZhangTing\":\"13.53\","
                + "\"ChengJiaoLiang\":\"5000\",\"WaiPan\":\"300\",\"NeiPan\":\"200\",\"ZongGuBen\":\"8000\"}]}}");
        MarketDteailActivity activity = openDetail("SO430002");
        Await.until(() -> WebServer.requests(STKDATA).size() == 1);

        activity.findViewById(R.id.ib_market_detail_dialog).performClick();
        Await.until(() -> WebServer.requests(STKDATA).size() == 2);
        View dialog = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.tv_market_dialog_detail_ZhangTing) != null) {
                dialog = d.getWindow().getDecorView();
            }
        }
        View shown = dialog;
        Await.until(() -> "13.53".equals(text(shown, R.id.tv_market_dialog_detail_ZhangTing)));

        assertEquals("50", text(shown, R.id.tv_market_dialog_detail_ZongBi));
        assertEquals("8000万", text(shown, R.id.tv_market_dialog_detail_ZongGuBen));
        assertEquals("--", text(shown, R.id.tv_market_dialog_detail_ShiJingLv));
        assertTrue(WebServer.lastFields(STKDATA).get("field").contains("ShiJingLv"));
    }

    @Test
    public void moreDialogOfASixDigitCodeAsksForTheSameStockAsTheHeader() {
        MarketDteailActivity activity = openDetail("430002");
        Await.until(() -> WebServer.requests(STKDATA).size() == 1);
        assertEquals("SO430002", WebServer.lastFields(STKDATA).get("obj"));

        activity.findViewById(R.id.ib_market_detail_dialog).performClick();
        Await.until(() -> WebServer.requests(STKDATA).size() == 2);
        assertEquals("SO430002", WebServer.lastFields(STKDATA).get("obj"));
    }

    /** Two minutes of today at 10:00 and 10:01 local time, in the quote gateway's K-line form. */
    private static String kReply() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        long t = c.getTimeInMillis() / 1000;
        return "{\"data\":{\"JsonTbl\":{\"data\":[[{\"data\":[[0,{\"data\":[[" + t + ",12.1,12.0,300,0,0,0],["
                + (t + 60) + ",12.2,12.1,400,0,0,0]]},0,0,0,0,11.9]]}]]}}}";
    }

    @SuppressWarnings("unchecked")
    private static int points(View chart) throws Exception {
        Field f = chart.getClass().getDeclaredField("mTimesList");
        f.setAccessible(true);
        List<?> list = (List<?>) f.get(chart);
        return list == null ? -1 : list.size();
    }

    @Test
    public void chartTabsAskForTheirKLineAndDrawIt() throws Exception {
        WebServer.reply(GET_K, kReply());
        MarketDteailActivity activity = openDetail("SO430002");
        View area = activity.findViewById(R.id.content);

        // 分时 is shown first; 日K, 周K and 月K ask with their own type
        Await.until(() -> area.findViewById(R.id.my_fenshi_view) != null);
        View fenshi = area.findViewById(R.id.my_fenshi_view);
        Await.until(() -> uncheckedPoints(fenshi) == 2);
        assertEquals("1", WebServer.lastFields(GET_K).get("type"));
        assertEquals("430002", WebServer.lastFields(GET_K).get("obj"));

        int[] tabs = {R.id.tb2, R.id.tb3, R.id.tb4};
        String[] types = {"0", "2", "3"};
        for (int i = 0; i < tabs.length; i++) {
            int before = WebServer.requests(GET_K).size();
            activity.findViewById(tabs[i]).performClick();
            Await.until(() -> WebServer.requests(GET_K).size() > before && area.findViewById(R.id.my_rik_view) != null);
            View rik = area.findViewById(R.id.my_rik_view);
            Await.until(() -> uncheckedPoints(rik) == 2);
            assertEquals(types[i], WebServer.lastFields(GET_K).get("type"));
        }
    }

    private static int uncheckedPoints(View chart) {
        try {
            return points(chart);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static ListView list(MarketDteailActivity activity) {
        return (ListView) activity.findViewById(R.id.content_1).findViewById(R.id.lv_market_list);
    }

    private static String firstRowText(ListView list, int id) {
        return Rows.text(Rows.listRow(list, 0), id);
    }

    /** Chooses a lower tab and waits until its list shows two rows. */
    private static ListView chooseList(MarketDteailActivity activity, int tab, String path) {
        activity.findViewById(tab).performClick();
        Await.until(() -> WebServer.requests(path).size() > 0 && list(activity) != null
                && list(activity).getAdapter() != null && list(activity).getAdapter().getCount() == 2);
        return list(activity);
    }

    @Test
    public void listTabsAskTheirEndpointAndShowTwoItems() {
        WebServer.reply("quickreport/getGongao.html", "{\"data\":[{\"id\":\"7\",\"title\":\"年度报告\",\"time\":\"2019-04-01\"},"
                + "{\"id\":\"8\",\"title\":\"股东大会决议\",\"time\":\"2019-03-01\"}]}");
        WebServer.reply("quickreport/getNewsListNew.html", "{\"data\":[{\"id\":\"1\",\"title\":\"星辰科技签约\",\"time\":\"2019-04-02\"},"
                + "{\"id\":\"2\",\"title\":\"星辰科技扩产\",\"time\":\"2019-04-03\"}]}");
        WebServer.reply("mobile/researchReport.html", "{\"data\":[{\"ID\":\"11\",\"TITLE\":\"深度报告\",\"TYPE\":\"1\",\"TIME\":\"2019-05-01\"},"
                + "{\"ID\":\"12\",\"TITLE\":\"估值报告\",\"TYPE\":\"0\",\"TIME\":\"2019-05-02\"}]}");
        WebServer.reply("industry/getCodeListByindustry.html", "{\"data\":[{\"SECURITYCODE\":\"430003\",\"SECURITYNAME\":\"同业甲\"},"
                + "{\"SECURITYCODE\":\"430004\",\"SECURITYNAME\":\"同业乙\"}]}");
        WebServer.reply("mobile/getRoadshowByCode.html", "{\"data\":[{\"id\":\"3\",\"road_show_title\":\"年报路演\",\"road_show_time\":\"2019-06-01\"},"
                + "{\"id\":\"4\",\"road_show_title\":\"新品路演\",\"road_show_time\":\"2019-07-01\"}]}");
        WebServer.reply("PlateData/selectPlate.html", "{\"state\":\"100000\",\"data\":[{\"PLATE\":\"概念板块\",\"plateList\":"
                + "[{\"NAME\":\"人工智能\",\"CODE\":\"B1\",\"ZhangFu\":\"1.5\"}]},{\"PLATE\":\"行业板块\",\"plateList\":"
                + "[{\"NAME\":\"软件服务\",\"CODE\":\"B2\",\"ZhangFu\":\"-0.3\"}]}]}");
        WebServer.reply("maker/getMaker.html", "{\"data\":[{\"stockCode\":\"430002\",\"stockName\":\"星辰科技\",\"initAmount\":\"100\",\"initCost\":\"5.5\"},"
                + "{\"stockCode\":\"430002\",\"stockName\":\"星辰科技\",\"initAmount\":\"0.00\",\"initCost\":\"0.00\"}]}");
        WebServer.reply("jiGou/queryDingZeng.html", "{\"data\":[{\"stockCode\":\"430002\",\"stockName\":\"星辰科技\",\"noticeDate\":\"2019-01-01\","
                + "\"issuePrice\":\"6.5\",\"projectAdvance\":\"实施完成\"},{\"stockCode\":\"430002\",\"stockName\":\"星辰科技\","
                + "\"noticeDate\":\"2019-02-01\",\"issuePrice\":\"7\",\"projectAdvance\":\"董事会预案\"}]}");
        MarketDteailActivity activity = openDetail("SO430002");

        int title = R.id.tv_market_list_item_title;
        assertEquals("深度报告", firstRowText(chooseList(activity, R.id.tb_2, "mobile/researchReport.html"),
                R.id.tv_fragment_yb_list_item_name));
        assertEquals("年度报告", firstRowText(chooseList(activity, R.id.tb_3, "quickreport/getGongao.html"), title));
        assertEquals("430002", WebServer.lastFields("quickreport/getGongao.html").get("obj"));
        assertEquals("星辰科技签约", firstRowText(chooseList(activity, R.id.tb_4, "quickreport/getNewsListNew.html"), title));
        assertEquals("同业甲", firstRowText(chooseList(activity, R.id.tb_hy, "industry/getCodeListByindustry.html"), title));
        assertEquals("年报路演", firstRowText(chooseList(activity, R.id.tb_5, "mobile/getRoadshowByCode.html"), title));
        assertEquals("100万股", firstRowText(chooseList(activity, R.id.tb_7, "maker/getMaker.html"),
                R.id.tv_zuoss_detail_listdown_item_zuosshu));
        // 定增 rows come sorted by notice date, latest first
        assertEquals("2019-02-01", firstRowText(chooseList(activity, R.id.tb_8, "jiGou/queryDingZeng.html"),
                R.id.tv_dingxzf_listdown_item_ggr));
        ListView plates = chooseList(activity, R.id.tb_9, "PlateData/selectPlate.html");
        assertEquals("概念板块  1.50%", firstRowText(plates, R.id.tv_market_list_item_time));
        assertEquals("430002", WebServer.lastFields("PlateData/selectPlate.html").get("code"));
    }

    @Test
    public void financeTabDrawsOneChartPerIndicator() {
        WebServer.reply("quickreport/getCwbb.html", "{\"data\":[{\"Name\":\"营业收入\",\"columnKeys\":[\"2017\",\"2018\"],\"list\":[100,120]},"
                + "{\"Name\":\"净利润\",\"columnKeys\":[\"2017\",\"2018\"],\"list\":[10,-2]}]}");
        MarketDteailActivity activity = openDetail("SO430002");
        activity.findViewById(R.id.tb_6).performClick();
        Await.until(() -> {
            View cw = activity.findViewById(R.id.ll_market_cw);
            return cw != null && ((ViewGroup) cw).getChildCount() == 4;
        });
        LinearLayout cw = (LinearLayout) activity.findViewById(R.id.ll_market_cw);
        assertEquals("净利润", ((TextView) cw.getChildAt(2)).getText().toString());
        assertEquals(2, ((BarChart) cw.getChildAt(3)).getData().getEntryCount());
        assertEquals("430002", WebServer.lastFields("quickreport/getCwbb.html").get("obj"));
    }

    @Test
    public void f10TabLoadsTheCompanyPage() {
        MarketDteailActivity activity = openDetail("SO430002");
        Await.until(() -> activity.findViewById(R.id.webView_market_f10) != null);
        WebView web = (WebView) activity.findViewById(R.id.webView_market_f10);
        assertEquals("https://www.stockinfo.example/mobileStock/mobileIntro.html?code=430002", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void referenceAsksForLoginFirst() {
        WebServer.reply("userinfo/appIsLogin.html", "{\"state\":\"200027\"}");
        MarketDteailActivity activity = openDetail("SO430002");
        activity.findViewById(R.id.bt_market_detail_ref).performClick();
        Screens.started(activity, LoginActivity.class);

        WebServer.reply("userinfo/appIsLogin.html", "{\"state\":\"101101\"}");
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE).edit()
                .putString("jsessionid", "S-9").commit();
        activity.findViewById(R.id.bt_market_detail_ref).performClick();
        Intent intent = Started.next(activity);
        assertEquals(FinanceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("430002", intent.getStringExtra("MarketCode"));
        assertEquals("S-9", WebServer.lastFields("userinfo/appIsLogin.html").get("jsessionid"));
    }

    @Test
    public void addToOptionalSendsTheStockToTheChosenGroup() {
        WebServer.reply("yiJianZiXuan/queryFenZu.html", "{\"state\":\"100000\",\"data\":[{\"ID\":\"7\",\"OPTIONAL_NAME\":\"科技\"}]}");
        WebServer.reply("yiJianZiXuan/insertCode.html", "{\"state\":\"100000\"}");
        MarketDteailActivity activity = openDetail("SO430002");

        activity.findViewById(R.id.bt_market_detail_add).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView groups = (RecyclerView) popup.findViewById(R.id.rv_optional_group_choose_close);
        Await.until(() -> groups.getChildCount() == 1);
        groups.getChildAt(0).findViewById(R.id.item_optional_group_choose).performClick();
        popup.findViewById(R.id.iv_optional_group_choose_right).performClick();
        Await.until(() -> WebServer.requests("yiJianZiXuan/insertCode.html").size() == 1);

        assertEquals("SO430002", WebServer.lastFields("yiJianZiXuan/insertCode.html").get("Code"));
        assertEquals("7", WebServer.lastFields("yiJianZiXuan/insertCode.html").get("optionalId"));
    }

    @Test
    public void shareAsksForStorageFirst() {
        MarketDteailActivity activity = openDetail("SO430002");
        activity.findViewById(R.id.bt_market_detail_share).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullToRefreshReloadsTheQuoteAndResetsTheTabs() {
        WebServer.reply("quickreport/getGongao.html", "{\"data\":[]}");
        MarketDteailActivity activity = openDetail("SO430002");
        Await.until(() -> WebServer.requests(STKDATA).size() == 1);
        activity.findViewById(R.id.tb_3).performClick();
        Await.until(() -> WebServer.requests("quickreport/getGongao.html").size() == 1);

        activity.onRefresh((PullScrollView) activity.findViewById(R.id.myScrollView));
        Await.until(() -> WebServer.requests(STKDATA).size() == 2 && activity.findViewById(R.id.webView_market_f10) != null);
    }

    @Test
    public void openingAgainWithAnotherStockShowsThatStock() {
        ActivityController<MarketDteailActivity> controller = Robolectric.buildActivity(MarketDteailActivity.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("MarketCode", Context.MODE_PRIVATE).edit()
                .putString("MarketCode", "SO430002").commit();
        controller.setup();
        Await.until(() -> WebServer.requests(STKDATA).size() == 1);

        // a search result or an industry row stores the next stock and starts the screen again
        RuntimeEnvironment.getApplication().getSharedPreferences("MarketCode", Context.MODE_PRIVATE).edit()
                .putString("MarketCode", "SO430003").putString("MarketName", "晨光股份").commit();
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MarketDteailActivity.class));
        Await.until(() -> WebServer.requests(STKDATA).size() == 2);
        assertEquals("SO430003", WebServer.lastFields(STKDATA).get("obj"));
        assertEquals("SO430003", text(controller.get().getWindow().getDecorView(), R.id.tv_market_detail_code));
        assertEquals("晨光股份", text(controller.get().getWindow().getDecorView(), R.id.tv_market_detail_name));
    }

    @Test
    public void roadShowRowOpensTheShowOnceAllowed() {
        WebServer.reply("mobile/getRoadshowByCode.html", "{\"data\":[{\"id\":\"3\",\"road_show_title\":\"年报路演\",\"road_show_time\":\"2019-06-01\"},"
                + "{\"id\":\"4\",\"road_show_title\":\"新品路演\",\"road_show_time\":\"2019-07-01\"}]}");
        WebServer.reply("roadShow/roadShowParticipantAccredited.html", "{\"state\":\"100000\",\"data\":{\"code\":1}}");
        MarketDteailActivity activity = openDetail("SO430002");
        ListView shows = chooseList(activity, R.id.tb_5, "mobile/getRoadshowByCode.html");

        shadowOf(shows).performItemClick(1);
        Intent intent = Started.next(activity);
        assertEquals(RoadDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("id"));
        assertEquals("新品路演", intent.getStringExtra("title"));
        assertEquals("4", WebServer.lastFields("roadShow/roadShowParticipantAccredited.html").get("id"));
    }

    @Test
    public void reportRowsOpenTheirReportScreen() {
        WebServer.reply("mobile/researchReport.html", "{\"data\":[{\"ID\":\"11\",\"TITLE\":\"深度报告\",\"TYPE\":\"1\",\"TIME\":\"2019-05-01 10:00:00\"},"
                + "{\"ID\":\"12\",\"TITLE\":\"估值报告\",\"TYPE\":\"0\",\"TIME\":\"2019-05-02\"}]}");
        RuntimeEnvironment.getApplication().getSharedPreferences("MarketCode", Context.MODE_PRIVATE).edit()
                .putString("MarketCode", "SO430002").putString("MarketName", "星辰科技").commit();
        MarketDteailActivity activity = Robolectric.buildActivity(MarketDteailActivity.class).setup().get();
        ListView reports = chooseList(activity, R.id.tb_2, "mobile/researchReport.html");

        View research = Rows.listRow(reports, 0);
        assertEquals("2019-05-01 10:00", text(research, R.id.tv_fragment_yb_list_time));
        research.findViewById(R.id.ll_fragment_yb_list_item).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("zuixybId"));

        Rows.listRow(reports, 1).findViewById(R.id.ll_fragment_yb_list_item).performClick();
        Intent own = shadowOf(activity).getNextStartedActivity();
        assertEquals(GujbReportActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("430002", own.getStringExtra("MarketCode"));
        assertEquals("12", own.getStringExtra("cid"));
        assertEquals("星辰科技", own.getStringExtra("MarketName"));
    }
}
