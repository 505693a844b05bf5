package com.example.gujb_mobile.userInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.example.support.Screens;
import com.example.support.Toasts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyUpdateinfoActivityTest {

    private static final String IS_LOGIN = "userinfo/appIsLogin.html";
    private static final String UPDATE = "userCenter/updateUser.html";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE)
                .edit().putString("jsessionid", "S-2").commit();
    }

    private MyUpdateinfoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyUpdateinfoActivity.class)
                .putExtra("userImg", "img/u.png");
        return Robolectric.buildActivity(MyUpdateinfoActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheUserAndSavesNameAndSignature() {
        WebServer.reply(IS_LOGIN, "{\"state\":\"101101\",\"data\":{\"userName\":\"张三\",\"userId\":\"7\","
                + "\"userSigned\":\"价值投资\",\"userImg\":\"\",\"mobile\":\"13800000001\"}}");
        WebServer.reply(UPDATE, "{\"state\":\"100000\",\"info\":\"ok\"}");
        MyUpdateinfoActivity activity = open();
        EditText name = activity.findViewById(R.id.et_my_updateinfo_name);
        Await.until(() -> name.getText().length() > 0);
        assertEquals("张三", name.getText().toString());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tv_my_updateinfo_mobile)).getText().toString());

        name.setText("李四");
        ((EditText) activity.findViewById(R.id.et_my_updateinfo_qm)).setText("长期持有");
        activity.findViewById(R.id.action).performClick();
        Await.until(() -> "修改成功".equals(Toasts.latest()));

        Map<String, String> sent = WebServer.lastFields(UPDATE);
        assertEquals("李四", sent.get("userName"));
        assertEquals("长期持有", sent.get("userSigned"));
        assertEquals("S-2", sent.get("jsessionid"));

        activity.findViewById(R.id.rl_my_updateinfo_rz).performClick();
        assertEquals(CertificationDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyNameIsRefusedAndLoggedOutSessionOpensLogin() {
        WebServer.reply(IS_LOGIN, "{\"state\":\"200027\",\"info\":\"请先登录\"}");
        MyUpdateinfoActivity activity = open();
        Screens.started(activity, LoginActivity.class);

        activity.findViewById(R.id.action).performClick();
        assertEquals("请输入昵称", Toasts.latest());
        assertNull(WebServer.lastFields(UPDATE));
    }

    @Test
    public void aPickedAndCroppedPictureIsUploadedAsTheAvatar() throws Exception {
        WebServer.reply(IS_LOGIN, "{\"state\":\"101101\",\"data\":{\"userName\":\"张三\",\"userSigned\":\"\",\"userImg\":\"\",\"mobile\":\"\"}}");
        WebServer.reply("app/sendPhoto.html", "{\"state\":\"100000\"}");
        MyUpdateinfoActivity activity = open();
        activity.findViewById(R.id.rl_my_updateinfo_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_photo_album).performClick();

        // the gallery hands back a picture, the crop writes the square one where it was asked to
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File picture = new File(Environment.getExternalStorageDirectory(), "a.jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        Await.until(() -> "头像修改成功".equals(Toasts.latest()));

        String body = (String) WebServer.requests("app/sendPhoto.html").get(0).get("body");
        assertTrue(body.contains("name=\"userImg\"") && body.contains("name=\"jsessionid\""));
    }
}
