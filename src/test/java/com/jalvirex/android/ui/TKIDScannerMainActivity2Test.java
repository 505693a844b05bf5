package com.jalvirex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.thinkive.framework.message.AppMessage;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.mobile.accountdyqh.R;
import com.jalvirex.support.OpenSupport;

import dalravex.idcard.CaptureActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * ID-card scan (custom scan page): the OCR engine recognises nothing, so the photo picked on the
 * scan page is uploaded for server recognition and the result goes to H5 as message 60050.
 */
@RunWith(RobolectricTestRunner.class)
public class TKIDScannerMainActivity2Test {
    private static final String TRANSFORMER = "{\"moduleName\":\"open\",\"url\":\"https://www.stockapp.example/servlet/upload\","
            + "\"userId\":\"u1\",\"imgType\":\"4\",\"fileUploadKey\":\"k1\",\"requestParam\":\"funcNo=501526&user_id=u1\"}";
    private OpenSupport.H5Module h5;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        OpenSupport.startModule();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        h5 = new OpenSupport.H5Module("open");
    }

    /** Opens the scanner as H5 does, then picks a card photo on its scan page. */
    private Activity scanFrontWithAPickedPhoto() throws Exception {
        return scanFrontWithAPickedPhoto(TRANSFORMER);
    }

    private Activity scanFrontWithAPickedPhoto(String transformer) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TKIDScannerMainActivity2.class)
                .putExtra(BaseConstant.INTENT_TRANS_PARAMS, OpenSupport.transformer(transformer));
        Activity scanner = Robolectric.buildActivity(TKIDScannerMainActivity2.class, intent).setup().get();
        Intent capture = shadowOf(scanner).getNextStartedActivity();
        assertTrue(capture.getBooleanExtra("isFont", false));
        CaptureActivity page = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();

        page.findViewById(R.id.btn_photo_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("card", ".png");
        ImageIO.write(new BufferedImage(400, 250, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        return scanner;
    }

    @Test
    public void pickedPhotoIsUploadedAndTheServersCardDataGoesToH5() throws Exception {
        WebServer.reply("servlet/upload", "{\"error_no\":\"0\",\"error_info\":\"\",\"results\":[{\"filepath\":\"/img/u1_4.jpg\","
                + "\"secret\":\"s1\",\"idno\":\"110101199001011234\",\"custname\":\"张三\",\"native\":\"北京市东城区\","
                + "\"birthday\":\"19900101\",\"ethnicname\":\"汉\"}]}");
        scanFrontWithAPickedPhoto();

        Await.until(() -> !h5.messages.isEmpty());
        AppMessage msg = h5.messages.get(0);
        assertEquals(60050, msg.getMsgId());
        JSONObject card = msg.getContent();
        assertEquals("110101199001011234", card.getString("idNo"));
        assertEquals("张三", card.getString("custName"));
        assertEquals("北京市东城区", card.getString("native"));
        assertEquals("/img/u1_4.jpg", card.getString("frontFilePath"));
        assertEquals("s1", card.getString("frontSecret"));
        assertTrue(card.getString("frontBase64").startsWith("data:image/jpg;base64,"));

        String body = (String) WebServer.requests("servlet/upload").get(0).get("body");
        assertEquals("idfrontimg", part(body, "image_type"));
        assertEquals("1", part(body, "is_ocr"));
        assertEquals("501526", part(body, "funcNo"));
        assertEquals("k1", part(body, "fileUploadKey"));
        assertTrue(body.contains("name=\"file\"; filename=\"u1_4.jpg\""));
    }

    @Test
    public void twoSideScanTakesTheFrontFirstThenOpensTheBack() throws Exception {
        WebServer.reply("servlet/upload", "{\"error_no\":\"0\",\"error_info\":\"\",\"results\":[{\"filepath\":\"/img/u1_4.jpg\","
                + "\"secret\":\"s1\",\"idno\":\"110101199001011234\",\"custname\":\"张三\"}]}");
        Activity scanner = scanFrontWithAPickedPhoto(TRANSFORMER.replace("\"imgType\":\"4\"", "\"imgType\":\"4,5\""));

        Intent[] back = new Intent[1];
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(scanner).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                back[0] = next;
            }
            return back[0] != null;
        });
        assertEquals(CaptureActivity.class.getName(), back[0].getComponent().getClassName());
        assertFalse(back[0].getBooleanExtra("isFont", true));
        assertFalse(scanner.isFinishing());
        assertTrue(h5.messages.isEmpty());
    }

    /** The value of a multipart form field. */
    static String part(String body, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r]*)").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    @Test
    public void refusedRecognitionOrFailedUploadSendsNothingToH5() throws Exception {
        WebServer.reply("servlet/upload", "{\"error_no\":\"-1\",\"error_info\":\"照片不清晰\",\"results\":[{}]}");
        scanFrontWithAPickedPhoto();
        Await.until(() -> "照片不清晰".equals(ShadowToast.getTextOfLatestToast()));

        WebServer.reset(); // the upload address now answers 404
        Activity second = scanFrontWithAPickedPhoto();
        Await.until(() -> "网络异常了，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(second.isFinishing());
        assertTrue(h5.messages.isEmpty());
    }
}
