package com.example.gujb_mobile.index.report;

import static com.example.support.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.wxapi.WXPayEntryActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A 股金宝 report: header and web page; a locked part unlocks only with the beans the server reports. */
@RunWith(RobolectricTestRunner.class)
public class GujbReportActivityTest {

    static final String REPORT = "enterpriseScore/reportTool.html";
    static final String PAY = "UserBean/beanConsumption.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-1");
    }

    private GujbReportActivity open(String balance) {
        WebServer.reply(REPORT, """
                {"state":"100000","gjbData":{"yList":[{"SECURITYCODE":"830001","SECURITYNAME":"示例科技","YEAR":"2024"}],
                 "balance":"%s","dMap":{"jzc":"100","jlr":"20","zrl":"300","sy":"0.5","close":"8.8","zzc":"500"},
                 "infoMap":{"SUBLEVEL":"创新层","MARKETCOUNT":"做市","YIJI":"信息技术","ERJI":"软件"},"TOTAL_RATE":"86"}}"""
                .formatted(balance));
        Intent intent = new Intent().putExtra("cid", "55").putExtra("type", 0).putExtra("title", "示例科技研报");
        GujbReportActivity activity = Robolectric.buildActivity(GujbReportActivity.class, intent).setup().get();
        Await.until(() -> "示例科技(830001)".equals(text(activity, R.id.tv_report_gujb_name)));
        return activity;
    }

    /** The report page links to the download page where a locked part begins: the unlock popup. */
    private static PopupWindow unlockPopup(GujbReportActivity activity) {
        WebView web = activity.findViewById(R.id.webView_report_gujb);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.stockapp.example/versions/xiaZai.html");
        return ReflectionHelpers.getField(activity, "mPopupWindows");
    }

    @Test
    public void reportShowsItsHeaderPageAndLinks() {
        GujbReportActivity activity = open("5");
        assertEquals("55", WebServer.lastFields(REPORT).get("cid"));
        assertEquals("86", text(activity, R.id.tv_report_gujb_pf));
        assertEquals("信息技术 - 软件", text(activity, R.id.tv_report_gujb_hy));
        assertEquals("300万", text(activity, R.id.tv_report_gujb_zsr));
        assertEquals("创", text(activity, R.id.btn_report_gujb_jc));
        assertEquals("市", text(activity, R.id.btn_report_gujb_zs));
        WebView web = activity.findViewById(R.id.webView_report_gujb);
        assertEquals("https://www.stockapp.example/yanBaoMobile/showYanBaoMobile.html?mobileType=ad&jsessionid=S-1&cid=55&type=0&colour=black",
                shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.stockapp.example/dbfxMobile/show.html?code=830001");
        assertEquals("https://www.stockapp.example/dbfxMobile/show.html?code=830001",
                started(activity, DuPontAnalysisActivity.class).getStringExtra("url"));
        activity.findViewById(R.id.tv_report_gujb_sm).performClick();
        started(activity, DisclaimerActivity.class);
    }

    @Test
    public void lockedReportWithTooFewBeansOffersRechargeAndDoesNotOpen() {
        GujbReportActivity activity = open("2");
        PopupWindow popup = unlockPopup(activity);

        assertTrue(popup.isShowing());
        assertEquals("当前账户余额：2股金豆", ((TextView) popup.getContentView().findViewById(R.id.tv_report_pay_ye)).getText().toString());
        TextView pay = popup.getContentView().findViewById(R.id.tv_report_pay);
        assertEquals("余额不足，前去充值", pay.getText().toString());
        pay.performClick();

        started(activity, WXPayEntryActivity.class);
        assertFalse(popup.isShowing());
        assertTrue(WebServer.requests(PAY).isEmpty());
    }

    @Test
    public void enoughBeansUnlockThroughTheServer() {
        WebServer.reply(PAY, "{\"state\":\"100000\"}");
        GujbReportActivity activity = open("5");
        PopupWindow popup = unlockPopup(activity);
        TextView pay = popup.getContentView().findViewById(R.id.tv_report_pay);
        assertEquals("立即解锁", pay.getText().toString());
        pay.performClick();

        Await.until(() -> !popup.isShowing());
        assertEquals("55", WebServer.lastFields(PAY).get("id"));
        assertEquals("2", WebServer.lastFields(PAY).get("type"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aReportWithoutYearsDoesNotCrash() {
        WebServer.reply(REPORT, "{\"state\":\"100000\",\"gjbData\":{\"yList\":[],\"dMap\":{}}}");
        Intent intent = new Intent().putExtra("cid", "56").putExtra("type", 0).putExtra("title", "示例科技研报");
        GujbReportActivity activity = Robolectric.buildActivity(GujbReportActivity.class, intent).setup().get();
        // The report listener asks for the user info first, then parses the report.
        Await.until(() -> !WebServer.requests("userinfo/getUserInfo.html").isEmpty());
        assertEquals("", text(activity, R.id.tv_report_gujb_name));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
