package com.example.gujb_mobile.survey;

import static com.example.support.Screens.started;
import static com.example.support.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 调研 tile: the survey list and a survey's detail. */
@RunWith(RobolectricTestRunner.class)
public class SurveyCenterActivityTest {

    static final String LIST = "surveyMechanism/querySurveyMechanismList.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-1");
    }

    @Test
    public void listShowsTwoSurveysAndARowOpensItsDetail() {
        WebServer.reply(LIST, """
                {"gjbData":{"map":[
                 {"MID":"7","SECURITYNAME":"示例科技","SECURITYCODE":"830001","SURVEY_PROVINCE":"广东省","SURVEY_CITY":"",
                  "YMD":"2024-05-20","STATE":"0","QUOTA":"10","sListSize":"2","MY":"0"},
                 {"MID":"8","SECURITYNAME":"样本股份","SECURITYCODE":"830002","SURVEY_PROVINCE":"浙江省","SURVEY_CITY":"杭州市",
                  "YMD":"2024-06-01","STATE":"1","QUOTA":"5","sListSize":"5","MY":"0"}]}}""");

        SurveyCenterActivity activity = Robolectric.buildActivity(SurveyCenterActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_survey_main)).getRefreshableView();
        Await.until(() -> list.getAdapter().getCount() == 3); // the pull header and two rows

        assertEquals(List.of("示例科技(830001)", "报名", "广东省", "2024-05-20", "名额 2/10"),
                texts(list.getAdapter().getView(1, null, list)));
        assertEquals(List.of("样本股份(830002)", "已报名", "杭州市", "2024-06-01", "名额 5/5"),
                texts(list.getAdapter().getView(2, null, list)));
        assertEquals("S-1", WebServer.lastFields(LIST).get("jsessionid"));

        list.performItemClick(null, 2, 2);
        assertEquals("8", started(activity, SurveyDetailActivity.class).getStringExtra("mid"));
    }

    /** One survey, with two sign-ups, as the detail screen receives it; its quota is filled in. */
    private static final String DETAIL = """
                {"gjbData":{"info":{"INDUSTRY":"软件服务"},"map":[
                 {"MID":"7","SECURITYNAME":"示例科技","SECURITYCODE":"830001","SURVEY_PROVINCE":"广东省","SURVEY_CITY":"深圳市",
                  "YMD":"2024-05-20","SURVEY_STARTTIME":"09:00","SURVEY_ENDTIME":"11:30","STATE":"0","QUOTA":"%s","sListSize":"2",
                  "MY":"0","SURVEY_ADDRESS":"科技园1号","RECEPTIONNAME":"王经理","RECEPTIONTEL":"13800000000",
                  "INTRODUCTION":"做企业软件","BECAREFUL":"","SCHEDULING":"参观产线",
                  "sList":[{"USERCOMPANY":"甲资本","USERTEL":"1","CREATETIME":"2024-05-01 10:00:00"},
                           {"USERCOMPANY":"乙证券","USERTEL":"2","CREATETIME":"2024-05-02 10:00:00"}]}]}}""";

    @Test
    public void detailShowsTheSurveyAndItsSignUpsAndOffersSignUp() {
        WebServer.reply(LIST, DETAIL.formatted("10"));
        Intent intent = new Intent().putExtra("mid", "7");

        SurveyDetailActivity activity = Robolectric.buildActivity(SurveyDetailActivity.class, intent).setup().get();
        TextView code = activity.findViewById(R.id.tv_survey_detail_code);
        Await.until(() -> code.getText().length() > 0);

        assertEquals("7", WebServer.lastFields(LIST).get("mid"));
        assertEquals("示例科技(830001)", code.getText().toString());
        assertEquals("广东省-深圳市", text(activity, R.id.tv_survey_detail_city));
        assertEquals("名额 2/10", text(activity, R.id.tv_survey_detail_num));
        assertEquals("2024-05-20 09:00-11:30", text(activity, R.id.tv_survey_detail_time));
        assertEquals("无", text(activity, R.id.tv_survey_detail_zy));
        // address and contact stay hidden until one has signed up
        assertEquals("报名后可见详细地址", text(activity, R.id.tv_survey_detail_address));
        ListView signUps = activity.findViewById(R.id.lv_survey_detail_report);
        assertEquals(2, signUps.getAdapter().getCount());
        assertEquals(List.of("甲资本", "2024-05-01"), texts(signUps.getAdapter().getView(0, null, signUps)));

        activity.findViewById(R.id.tv_survey_detail_bm).performClick();
        Intent signUp = started(activity, SurveySignUpActivity.class);
        assertEquals("7", signUp.getStringExtra("mid"));
        assertEquals(8, signUp.getIntExtra("num", 0)); // seats left
    }

    @Test
    public void aFullSurveyOpensNoSignUp() {
        WebServer.reply(LIST, DETAIL.formatted("2"));
        SurveyDetailActivity activity = Robolectric.buildActivity(SurveyDetailActivity.class,
                new Intent().putExtra("mid", "7")).setup().get();
        Await.until(() -> "报名已满".equals(text(activity, R.id.tv_survey_detail_bm)));

        activity.findViewById(R.id.tv_survey_detail_bm).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
