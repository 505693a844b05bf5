package com.jalvirex.mobile.account.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.thinkive.framework.message.AppMessage;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.support.OpenSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Photo screens that take their picture from the album. */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {
    private OpenSupport.H5Module h5;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        OpenSupport.startModule();
        h5 = new OpenSupport.H5Module("open");
    }

    /** Opens the screen with H5's parameters and answers its album request with a photo. */
    private Activity openAndPick(Class<? extends Activity> screen, String transformer) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(BaseConstant.INTENT_TRANS_PARAMS, OpenSupport.transformer(transformer));
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return activity;
    }

    @Test
    public void headShotFromTheAlbumIsUploadedAndSentToH5() throws Exception {
        WebServer.reply("servlet/upload", "{\"error_no\":\"0\",\"results\":[{\"secret\":\"s9\",\"filepath\":\"/img/u1_3.jpg\"}]}");
        openAndPick(HeadShotActivity.class, "{\"moduleName\":\"open\",\"action\":\"phone\",\"userId\":\"u1\",\"imgType\":\"3\","
                + "\"url\":\"https://www.stockapp.example/servlet/upload\",\"requestParam\":\"funcNo=501526\"}");
        Await.until(() -> !h5.messages.isEmpty());
        AppMessage msg = h5.messages.get(0);
        assertEquals(60050, msg.getMsgId());
        assertEquals("s9", msg.getContent().getString("secret"));
        assertEquals("/img/u1_3.jpg", msg.getContent().getString("filepath"));
        assertTrue(msg.getContent().getString("base64").startsWith("data:image/jpg;base64,"));
        assertTrue(((String) WebServer.requests("servlet/upload").get(0).get("body")).contains("otherimg"));
    }

    @Test
    public void albumIdPhotoTheEngineCannotReadIsNotUploaded() throws Exception {
        Activity activity = openAndPick(IdentityPhotoActivity2.class, "{\"moduleName\":\"open\",\"userId\":\"u1\",\"imgType\":\"4\","
                + "\"url\":\"https://www.stockapp.example/servlet/upload\"}");
        assertEquals("识别失败请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertTrue(WebServer.requests().isEmpty());
    }
}
