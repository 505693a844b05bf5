package com.example.gujb_mobile.secretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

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

@RunWith(RobolectricTestRunner.class)
public class AnswerLibraryActivityTest {

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    @Test
    public void listsAnsweredQuestionsAndEditsOne() {
        WebServer.reply("secretaries/getQuestions.html", "{\"state\":\"100000\",\"data\":["
                + "{\"QID\":\"Q5\",\"QUESTION\":\"何时扩产？\",\"ANSWER\":\"明年\",\"ANSWERNAME\":\"董秘\",\"USER_NAME\":\"甲\","
                + "\"UPDATETIME\":\"2024-05-01\",\"USER_TX\":\"tx.png\"}]}");
        AnswerLibraryActivity activity = Robolectric.buildActivity(AnswerLibraryActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_survey_question)).getRefreshableView();
        Await.until(() -> list.getChildCount() == 2);
        assertEquals("1", WebServer.lastFields("secretaries/getQuestions.html").get("state"));
        assertTrue(Screens.texts(list).containsAll(java.util.Arrays.asList("何时扩产？", "明年", "董秘 答：")));

        list.getChildAt(1).findViewById(R.id.iv_survey_edit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(SurveyAnswerActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Q5", edit.getStringExtra("qid"));
    }
}
