package com.example.gujb_mobile.index.report;

import static com.example.support.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** 企业估值: the two-stage model of a registered reply, its inputs, cost of capital and result table. */
@RunWith(RobolectricTestRunner.class)
public class IntelligentReportActivityTest {

    static final String STAGE = "valuation/getThreeStage.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-1");
    }

    /** Four forecast years, entered inputs (state 1) and a result table of 20 rows by 5 columns. */
    private static String reply() throws Exception {
        JSONArray years = new JSONArray();
        for (int y = 2024; y < 2028; y++) {
            years.put(new JSONObject().put("year", "" + y).put("incomeRate", "10").put("investmentRate", "5"));
        }
        JSONObject enty = new JSONObject();
        for (String key : new String[] {"oneYxslAvg", "minXL", "totalshare", "CASHEQUIENDING", "equityEquity", "SUMLASSET",
                "yyzbAvg", "weightedMean", "yxfz", "SUMLLIAB", "TOTALOPERATEREVE", "enterpriseValue", "yyzb",
                "minorityequity", "tzZwcb", "companyFinalValue", "y", "equityCost"}) {
            enty.put(key, "1");
        }
        enty.put("wRate", "3").put("equityRisk", "1.2").put("scPremium", "6").put("gmyj", "2").put("zwcb", "5")
                .put("yxslAvg", "25").put("zwqz", "40").put("equityWeight", "60").put("xsqlrlAvg", "12.5").put("content", "估值合理")
                .put("companyCashSum", "880").put("companyCashSumYX", "990").put("valuePerShare", "8.8");
        JSONArray results = new JSONArray();
        for (int r = 0; r < 9; r++) {
            JSONArray row = new JSONArray();
            for (int c = 0; c < 5; c++) {
                row.put("r" + r + "c" + c);
            }
            results.put(row);
        }
        return new JSONObject().put("state", "100000").put("gjbData", new JSONObject().put("state", 1)
                .put("yearValue", years).put("entyMap", enty).put("resultList", results)
                .put("info", new JSONObject().put("COMPANYNAME", "示例科技股份有限公司").put("INDUSTRY", "软件服务")))
                .toString();
    }

    @Test
    public void valuationShowsTheResultTableAndSubmitsTheInputs() throws Exception {
        WebServer.reply(STAGE, reply());
        IntelligentReportActivity activity = Robolectric.buildActivity(IntelligentReportActivity.class,
                new Intent().putExtra("MarketCode", "830001").putExtra("MarketName", "示例科技")).setup().get();
        ListView right = activity.findViewById(R.id.show_data_rightLv);
        Await.until(() -> activity.findViewById(R.id.ll_show_data).getVisibility() == View.VISIBLE
                && right.getAdapter().getCount() == 20);

        assertEquals("830001", WebServer.lastFields(STAGE).get("securitycode"));
        assertEquals("示例科技(830001)", text(activity, R.id.tv_intelligent_report_name));
        assertEquals("示例科技股份有限公司", text(activity, R.id.tv_intelligent_report_company));
        ListView left = activity.findViewById(R.id.show_data_leftLv);
        assertEquals(20, left.getAdapter().getCount());
        assertEquals(List.of("营业收入"), texts(left.getAdapter().getView(0, null, left)));
        assertEquals(List.of("r0c0", "r0c1", "r0c2", "r0c3", "r0c4"), texts(right.getAdapter().getView(0, null, right)));
        assertEquals(List.of("12.5%", "12.5%", "12.5%", "12.5%", "12.5%"), texts(right.getAdapter().getView(1, null, right)));
        assertEquals(List.of("880", "", "", "", "990"), texts(right.getAdapter().getView(11, null, right)));
        assertEquals(List.of("8.8", "", "", "", ""), texts(right.getAdapter().getView(19, null, right)));
        // header: the year before the first forecast year, then the four years
        assertEquals("2023", text(activity, R.id.tv_data_year_01));
        // cost of capital worked out from the inputs: 3 + 1.2 × 6 + 2, then the weighted mean
        assertEquals("12.20", text(activity, R.id.tv_gqcb));
        assertEquals("3.75", text(activity, R.id.tv_tzhzwcb));
                assertEquals("8.82", text(activity, R.id.tv_jqpjzjcb));

        // Robolectric's Spinner calls onItemSelected on every setSelection, and the screen answers
        // each call with a reload; a reply that refreshes nothing ends that loop before submitting.
        WebServer.reply(STAGE, "{\"state\":\"100001\",\"info\":\"\"}");
        activity.findViewById(R.id.bt_intelligent_report).performClick();
        Await.until(() -> submitted() != null);
        Map<String, String> sent = submitted();
        assertEquals("3", sent.get("wRate"));
        assertEquals("12.20", sent.get("guQuanChengBen"));
        assertEquals("8.82", sent.get("jiaQuanPinJunZiJinChengBen"));
        assertEquals(4, new JSONArray(sent.get("yearValue")).length());
        assertTrue(sent.get("yearValue").contains("\"incomeRate\":\"10\""));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> submitted() {
        for (Map<String, Object> r : WebServer.requests(STAGE)) {
            Map<String, String> fields = (Map<String, String>) r.get("fields");
            if ("true".equals(fields.get("result"))) {
                return fields;
            }
        }
        return null;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
