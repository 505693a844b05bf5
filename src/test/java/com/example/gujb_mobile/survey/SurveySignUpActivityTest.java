package com.example.gujb_mobile.survey;

import static com.example.support.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;

import com.example.gujb_mobile.LodingActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Signing up for a survey: the form is posted; required fields are refused first. */
@RunWith(RobolectricTestRunner.class)
public class SurveySignUpActivityTest {

    static final String SIGN_UP = "surveyMechanism/insertSurveySignup.html";
    static final String UPLOAD = "broadCast/uploadImg.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        Screens.login("S-1");
    }

    private SurveySignUpActivity open(String userImg) {
        WebServer.reply(SIGN_UP, "{\"state\":\"100000\",\"gjbData\":{\"USERNAME\":\"张三\",\"USERJOB\":\"分析师\","
                + "\"USERCOMPANY\":\"甲资本\",\"USERIMG\":\"" + userImg + "\"}}");
        Intent intent = new Intent().putExtra("mid", "7").putExtra("num", 8);
        SurveySignUpActivity activity = Robolectric.buildActivity(SurveySignUpActivity.class, intent).setup().get();
        Await.until(() -> "张三".equals(edit(activity, R.id.et_survey_sign_name).getText().toString()));
        edit(activity, R.id.et_survey_sign_num).setText("2");
        return activity;
    }

    @Test
    public void signUpPostsTheFormAndEmptyNameIsRefused() {
        SurveySignUpActivity activity = open("upload/card.png");

        edit(activity, R.id.et_survey_sign_name).setText("");
        activity.findViewById(R.id.tv_survey_sign_submit).performClick();
        assertEquals("请输入您的姓名", toast());
        assertEquals(1, WebServer.requests(SIGN_UP).size()); // only the profile load

        edit(activity, R.id.et_survey_sign_name).setText("李四");
        activity.findViewById(R.id.tv_survey_sign_submit).performClick();
        Await.until(() -> WebServer.requests(SIGN_UP).size() == 2 && ShadowAlertDialog.getLatestAlertDialog() != null
                && "报名成功！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));

        Map<String, String> sent = WebServer.lastFields(SIGN_UP);
        assertEquals("7", sent.get("MID"));
        assertEquals("2", sent.get("SIGNUPNUMBER"));
        assertEquals("李四", sent.get("USERNAME"));
        assertEquals("分析师", sent.get("USERJOB"));
        assertEquals("甲资本", sent.get("USERCOMPANY"));
        assertEquals("upload/card.png", sent.get("imgUrl"));
        assertEquals("true", sent.get("insert"));
        assertEquals("S-1", sent.get("jsessionid"));
    }

    @Test
    public void theCardMustBeUploadedAndItsUrlIsSent() throws Exception {
        SurveySignUpActivity activity = open("");
        activity.findViewById(R.id.tv_survey_sign_submit).performClick();
        assertEquals("请上传您的名片", toast());

        // the camera, then the crop, hand back a picture of the card
        Bitmap card = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "crop_photo.jpg"))) {
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        WebServer.reply(UPLOAD, "{\"error\":\"0\",\"url\":\"upload/new-card.png\"}");
        activity.onActivityResult(161, Activity.RESULT_OK, null);
        activity.onActivityResult(162, Activity.RESULT_OK, null);
        Await.until(() -> WebServer.requests(UPLOAD).size() == 1);
        String body = (String) WebServer.requests(UPLOAD).get(0).get("body");
        assertTrue(body.contains("name=\"dir\"") && body.contains("name=\"imgFile\""));

        // submit is refused until the upload's answer is in; once it is, submitting shows the
        // loading dialog and posts the form once
        Await.until(() -> {
            activity.findViewById(R.id.tv_survey_sign_submit).performClick();
            return ShadowDialog.getLatestDialog() instanceof LodingActivity && ShadowDialog.getLatestDialog().isShowing();
        });
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(2, WebServer.requests(SIGN_UP).size());
        assertEquals("upload/new-card.png", WebServer.lastFields(SIGN_UP).get("imgUrl"));
    }

    private static EditText edit(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
