package com.example.gujb_mobile.dataCenter.roadshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import com.example.gujb_mobile.R;
import com.example.gujb_mobile.userInfo.MyUpdateinfoActivity;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;
import com.example.util.view.PhotoPopView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CertificationIssuedActivityTest {

    private static final String AUTH = "roadShowAuth/addAuthInfo.html";

    private CertificationIssuedActivity activity;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        // 身份认证: the underwriter card opens the form of type 2
        CertificationActivity choose = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        choose.findViewById(R.id.road_show_certification_02).performClick();
        Intent form = shadowOf(choose).getNextStartedActivity();
        assertEquals(2, form.getIntExtra("type", 0));
        activity = Robolectric.buildActivity(CertificationIssuedActivity.class, form).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the image slot and delivers a cropped picture to it. */
    private void pickImage(int slot) throws Exception {
        activity.findViewById(slot).performClick();
        Field popField = CertificationIssuedActivity.class.getDeclaredField("mPhotoPopView");
        popField.setAccessible(true);
        Field cropField = PhotoPopView.class.getDeclaredField("fileCropUri");
        cropField.setAccessible(true);
        File crop = (File) cropField.get(popField.get(activity));
        crop.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(crop)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.onActivityResult(0xb2, Activity.RESULT_OK, null);
    }

    @Test
    public void theUnderwriterFormIsUploadedWithLogoAndCard() throws Exception {
        type(R.id.et_certification_issued_02, "示例证券股份有限公司");
        type(R.id.et_certification_issued_03, "示例证券");
        type(R.id.et_certification_issued_04, "赵六");
        type(R.id.tv_certification_issued_05, "保荐代表人");
        activity.findViewById(R.id.et_certification_issued_06).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_select_window)).performItemClick(1);
        pickImage(R.id.iv_certification_issued_01);

        activity.findViewById(R.id.tv_certification_issued_submit).performClick();
        assertEquals("请上传您的名片", Screens.toast());
        assertNull(WebServer.lastFields(AUTH));

        pickImage(R.id.iv_certification_issued_02);
        WebServer.reply(AUTH, "{\"state\":\"100000\",\"gjbData\":{\"state\":true,\"msg\":\"提交成功\"}}");
        activity.findViewById(R.id.tv_certification_issued_submit).performClick();
        Await.until(activity::isFinishing);

        Map<String, Object> sent = WebServer.requests(AUTH).get(0);
        String body = new String(String.valueOf(sent.get("body")).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        assertTrue(body.contains("name=\"companyFullName\"\r\nContent-Type: text/plain; charset=UTF-8\r\n"
                + "Content-Transfer-Encoding: 8bit\r\n\r\n示例证券股份有限公司\r\n"));
        assertTrue(body.contains("name=\"companyNature\""));
        assertTrue(body.contains("name=\"companyLogo\""));
        assertTrue(body.contains("name=\"card\""));
        assertEquals(MyUpdateinfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
