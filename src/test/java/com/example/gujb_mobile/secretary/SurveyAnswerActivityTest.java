package com.example.gujb_mobile.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SurveyAnswerActivityTest {

    private static final String QUESTIONS = "secretaries/getQuestions.html";
    private static final String ANSWER = "secretaries/updateQuestions.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-4");
    }

    private SurveyAnswerActivity answerScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SurveyAnswerActivity.class)
                .putExtra("qid", "Q2").putExtra("question", "明年有分红吗？");
        return Robolectric.buildActivity(SurveyAnswerActivity.class, intent).setup().get();
    }

    @Test
    public void aQuestionFromTheListIsAnsweredPublicly() {
        WebServer.reply(QUESTIONS, "{\"state\":\"100000\",\"data\":["
                + "{\"QID\":\"Q1\",\"QUESTION\":\"何时扩产？\",\"USER_NAME\":\"甲\",\"UPDATETIME\":\"2024-05-01\"},"
                + "{\"QID\":\"Q2\",\"QUESTION\":\"明年有分红吗？\",\"USER_NAME\":\"乙\",\"UPDATETIME\":\"2024-05-02\"}]}");
        SurveyQuestionActivity list = Robolectric.buildActivity(SurveyQuestionActivity.class).setup().get();
        PullToRefreshListView questions = list.findViewById(R.id.lv_survey_question);
        Await.until(() -> questions.getRefreshableView().getAdapter().getCount() == 3);
        assertEquals("0", WebServer.lastFields(QUESTIONS).get("state"));

        shadowOf(questions.getRefreshableView()).performItemClick(2);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SurveyAnswerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Q2", next.getStringExtra("qid"));
        assertEquals("明年有分红吗？", next.getStringExtra("question"));

        WebServer.reply(ANSWER, "{\"state\":\"100000\"}");
        SurveyAnswerActivity activity = answerScreen();
        ((EditText) activity.findViewById(R.id.et_secretary_answer)).setText("会有");
        activity.findViewById(R.id.action).performClick();
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof com.example.gujb_mobile.LodingActivity));

        Map<String, String> sent = WebServer.lastFields(ANSWER);
        assertEquals("Q2", sent.get("qid"));
        assertEquals("会有", sent.get("answer"));
        assertEquals("1", sent.get("ispublic"));
        assertEquals("S-4", sent.get("jsessionid"));
    }

    @Test
    public void anEmptyAnswerIsRefused() {
        SurveyAnswerActivity activity = answerScreen();
        activity.findViewById(R.id.action).performClick();
        assertEquals("请输入答案", ShadowToast.getTextOfLatestToast());
        assertNull(WebServer.lastFields(ANSWER));
    }
}
