package com.example.gujb_mobile.index.report;

import static com.example.support.Screens.follow;
import static com.example.support.Screens.started;
import static com.example.support.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/** 我的研报: the list of one's reports, deleting one, and making a new one (code, sections, saved). */
@RunWith(RobolectricTestRunner.class)
public class MyTemplateActivityTest {

    static final String LIST = "enterpriseScore/getReportList.html";
    static final String DELETE = "enterpriseScore/deleteReport.html";
    static final String JUDGE = "enterpriseScore/judge2Valuation.html";
    static final String UPDATE = "enterpriseScore/updateReport.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-1");
        WebServer.reply(LIST, """
                {"state":"100000","gjbData":{"list":[
                 {"CID":"55","SECURITYCODE":"830001","SECURITYNAME":"示例科技","YEAR":2024,"CREATETIME":"2024-05-01 10:00:00.0","STATE":"1"},
                 {"CID":"56","SECURITYCODE":"830002","SECURITYNAME":"样本股份","YEAR":2023,"CREATETIME":"2024-05-02 10:00:00.0","STATE":"1"}]}}""");
    }

    private MyTemplateActivity open() {
        MyTemplateActivity activity = Robolectric.buildActivity(MyTemplateActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_my_template);
        Await.until(() -> list.getAdapter().getCount() == 2);
        return activity;
    }

    @Test
    public void myReportsAreListedAndOneIsDeleted() {
        WebServer.reply(DELETE, "{\"state\":\"100000\"}");
        MyTemplateActivity activity = open();
        ListView list = activity.findViewById(R.id.lv_my_template);
        assertEquals(List.of("2", "样本股份-智选新三板智能分析报告（截止2022年报）", "2024-05-02 10:00:00"),
                texts(list.getAdapter().getView(1, null, list)));

        list.performItemClick(null, 1, 1);
        Intent report = started(activity, GujbReportActivity.class);
        assertEquals("56", report.getStringExtra("cid"));
        assertEquals("830002", report.getStringExtra("MarketCode"));

        activity.findViewById(R.id.action).performClick(); // 删除 mode
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_item_report_my_template_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.alert_sure).performClick();
        Await.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("55", WebServer.lastFields(DELETE).get("cid"));
    }

    @Test
    public void makingAReportGoesCodeThenSectionsThenSaved() {
        Screens.replyCodeLookup("SO830001", "示例科技");
        WebServer.reply(JUDGE, "{\"state\":\"100000\",\"gjbData\":{\"state\":true}}");
        WebServer.reply(UPDATE, """
                {"state":"100000","gjbData":{"size":0,"map":{"SECURITYNAME":"示例科技","YEAR":2024,"COMPANYPROFILE":"做企业软件",
                 "INVESTMENTHIGHLIGHTS":"","INDUSTRYANALYSIS":"","FUTUREPROSPECTS":"","BUSINESSANALYSIS":""}}}""");
        MyTemplateActivity templates = open();

        templates.findViewById(R.id.tv_my_template_add).performClick();
        MarkReportCodeActivity code = follow(templates, MarkReportCodeActivity.class);
        ((EditText) code.findViewById(R.id.et_report_mark_code)).setText("830001");
        TextView name = code.findViewById(R.id.tv_report_mark_name);
        Await.until(() -> "示例科技".equals(name.getText().toString()));
        code.findViewById(R.id.tv_report_mark).performClick();
        Await.until(code::isFinishing);
        assertEquals("830001", WebServer.lastFields(JUDGE).get("securitycode"));

        MarkReportContentActivity content = follow(code, MarkReportContentActivity.class);
        EditText profile = content.findViewById(R.id.tv_report_mark_jj);
        Await.until(() -> "做企业软件".equals(profile.getText().toString()));
        assertEquals(View.VISIBLE, content.findViewById(R.id.tv_report_mark_qgz).getVisibility()); // not valued yet
        content.findViewById(R.id.tv_report_mark_qgz).performClick();
        assertEquals("示例科技", started(content, IntelligentReportActivity.class).getStringExtra("MarketName"));
        ((EditText) content.findViewById(R.id.tv_report_mark_ld)).setText("订单饱满");
        ((EditText) content.findViewById(R.id.tv_report_mark_hyfx)).setText("行业增长");
        WebServer.reply(UPDATE, "{\"state\":\"100000\",\"gjbData\":{\"CID\":\"57\"}}");
        content.findViewById(R.id.tv_report_mark_yb).performClick();
        Await.until(content::isFinishing);

        Map<String, String> saved = WebServer.lastFields(UPDATE);
        assertEquals("true", saved.get("insert"));
        assertEquals("830001", saved.get("securitycode"));
        assertEquals("做企业软件", saved.get("COMPANYPROFILE"));
        assertEquals("订单饱满", saved.get("INVESTMENTHIGHLIGHTS"));
        assertEquals("行业增长", saved.get("INDUSTRYANALYSIS"));
        assertEquals("", saved.get("FUTUREPROSPECTS"));
        Intent report = started(content, GujbReportActivity.class);
        assertEquals("57", report.getStringExtra("cid"));
        assertEquals("示例科技-智选新三板智能分析报告（截止2023年报）", report.getStringExtra("title"));
    }

    @Test
    public void aCompanyThatCannotBeValuedIsRefused() {
        Screens.replyCodeLookup("SO830009", "不支持股份");
        WebServer.reply(JUDGE, "{\"state\":\"100000\",\"gjbData\":{\"state\":false}}");
        MarkReportCodeActivity code = Robolectric.buildActivity(MarkReportCodeActivity.class).setup().get();
        ((EditText) code.findViewById(R.id.et_report_mark_code)).setText("830009");
        Await.until(() -> "不支持股份".equals(((TextView) code.findViewById(R.id.tv_report_mark_name)).getText().toString()));
        code.findViewById(R.id.tv_report_mark).performClick();

        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "该股票暂不支持制作研报!"
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(null, shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void anEditedCodeIsNotSentUnderTheOldName() {
        Screens.replyCodeLookup("SO830009", "不支持股份");
        MarkReportCodeActivity code = Robolectric.buildActivity(MarkReportCodeActivity.class).setup().get();
        EditText field = code.findViewById(R.id.et_report_mark_code);
        field.setText("830009");
        Await.until(() -> "不支持股份".equals(((TextView) code.findViewById(R.id.tv_report_mark_name)).getText().toString()));
        field.setText("83000");
        code.findViewById(R.id.tv_report_mark).performClick();

        assertEquals("请输入正确的股票代码", Screens.toast());
        assertEquals(0, WebServer.requests(JUDGE).size());
    }
}
