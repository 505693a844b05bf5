package com.jalvirex.android.message.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.example.stub.WebServer;
import com.jalvirex.android.ui.OpenMainActivity;
import com.jalvirex.android.ui.TKBankScannerMainActivity3;
import com.jalvirex.android.ui.WebViewActivity;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.tchat.video.queue.TChatQueueWitnessActivity;
import com.jalvirex.mobile.account.activitys.FaceVerifyActivity;
import com.jalvirex.mobile.account.activitys.OneWayVideoActivity;
import com.jalvirex.support.OpenSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;

/**
 * Each H5 function number, called from the page in the account-opening container, returns its
 * code and does its effect.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageHandlersTest {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    private OpenMainActivity main;

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
        OpenSupport.startModule();
        // the user has granted what the container asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenMainActivity.class)
                .putExtra(OpenMainActivity.TARGET_URL, "https://www.stockapp.example/kh/index.html");
        main = Robolectric.buildActivity(OpenMainActivity.class, intent).setup().get();
    }

    private int call(String json) throws Exception {
        return new JSONObject(OpenSupport.callFromH5(main, json)).getInt("error_no");
    }

    /** The screen the handler started (the start is posted to the main thread). */
    private Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void numbersOpenTheirScreensWithTheH5Parameters() throws Exception {
        assertEquals(1, call("{\"funcNo\":\"50115\",\"moduleName\":\"open\",\"url\":\"https://www.stockapp.example/agreement.html\",\"title\":\"协议\",\"statusColor\":\"#1A6CC7\"}"));
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.stockapp.example/agreement.html", web.getStringExtra("url"));
        assertEquals("协议", web.getStringExtra("title"));

        assertEquals(1, call("{\"funcNo\":\"60005\",\"moduleName\":\"open\",\"userId\":\"u1\",\"userName\":\"张三\",\"orgId\":\"0001\",\"url\":\"https://www.stockapp.example/servlet/json\"}"));
        Intent queue = started();
        assertEquals(TChatQueueWitnessActivity.class.getName(), queue.getComponent().getClassName());
        assertEquals("0001", ((HashMap<?, ?>) queue.getSerializableExtra("intent_all_params")).get("orgId"));

        assertEquals(1, call("{\"funcNo\":\"60006\",\"moduleName\":\"open\",\"userId\":\"u1\",\"userName\":\"张三\",\"shortestTime\":\"5\",\"longestTime\":\"30\",\"url\":\"https://www.stockapp.example/upload\",\"requestParamVideo\":\"funcNo=501600\"}"));
        Intent video = started();
        assertEquals(OneWayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("30", ((IntentTransformer) video.getSerializableExtra(BaseConstant.INTENT_TRANS_PARAMS)).getLongestTime());

        assertEquals(1, call("{\"funcNo\":\"60008\",\"moduleName\":\"open\",\"requestParam\":\"user_id=u1\",\"requestParamFace\":\"funcNo=501700\",\"requestParamVideo\":\"a=1\",\"requestParamSingle\":\"b=2\",\"url\":\"https://www.stockapp.example/upload\"}"));
        assertEquals(FaceVerifyActivity.class.getName(), started().getComponent().getClassName());

        assertEquals(1, call("{\"funcNo\":\"60016\",\"moduleName\":\"open\",\"ocrType\":1,\"url\":\"https://www.stockapp.example/upload\"}"));
        assertEquals(TKBankScannerMainActivity3.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aMissingFieldReturnsTheHandlersErrorCode() throws Exception {
        assertEquals(-5011501, call("{\"funcNo\":\"50115\",\"moduleName\":\"open\",\"title\":\"协议\"}"));
        assertEquals(-6000302, call("{\"funcNo\":\"60003\",\"rodam\":\"r1\",\"userId\":\"u1\"}"));
        assertEquals(-6000503, call("{\"funcNo\":\"60005\",\"userId\":\"u1\",\"userName\":\"张三\",\"url\":\"https://www.stockapp.example/q\"}"));
        assertEquals(-6000604, call("{\"funcNo\":\"60006\",\"userId\":\"u1\",\"userName\":\"张三\",\"shortestTime\":\"5\"}"));
        assertEquals(-6000802, call("{\"funcNo\":\"60008\",\"requestParam\":\"a=1\"}"));
        assertEquals(-6001405, call("{\"funcNo\":\"60016\"}"));
        assertEquals(-6001401, call("{\"funcNo\":\"60017\",\"base64\":\"" + PNG + "\"}"));
        assertEquals(-60018, call("{\"funcNo\":\"60018\",\"copyText\":\"\"}"));
        assertEquals(-6002001, call("{\"funcNo\":\"60020\"}"));
        assertEquals(-5023003, call("{\"funcNo\":\"50231\",\"shareType\":\"22\",\"title\":\"开户\",\"content\":\"c\",\"imgUrl\":\"" + PNG + "\"}"));
        assertEquals(-1, call("{\"funcNo\":\"12345\"}"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void copySaveAndCertificateNumbersDoTheirEffect() throws Exception {
        assertEquals(1, call("{\"funcNo\":\"60018\",\"copyText\":\"邀请码 8848\"}"));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 8848", clipboard.getText().toString());

        // the images are saved; their gallery entry (column _data) is refused from Android 10 on
        call("{\"funcNo\":\"60017\",\"base64\":\"data:image/png;base64," + PNG + "\"}");
        assertEquals(1, new File(DirectoryLoader.getExtSDCardPaths(main).get(0), "二维码").listFiles().length);
        call("{\"funcNo\":\"60020\",\"imageUrl\":\"" + PNG + "\"}");
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "二维码").listFiles().length);

        // sharing to WeChat writes the image and finds no WeChat app installed
        assertEquals(1, call("{\"funcNo\":\"50231\",\"shareType\":\"22\",\"title\":\"开户\",\"link\":\"https://www.stockapp.example/kh\","
                + "\"content\":\"三分钟开户\",\"imgUrl\":\"" + PNG + "\"}"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Boohee/ScanCode.jpg").isFile());
        assertEquals("检测到未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // no certificate licence is configured, so no certificate request is made
        assertEquals(-6000304, call("{\"funcNo\":\"60003\",\"rodam\":\"r1\",\"key\":\"k1\",\"userId\":\"u1\"}"));
    }
}
