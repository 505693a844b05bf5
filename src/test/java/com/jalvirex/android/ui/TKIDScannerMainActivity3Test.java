package com.jalvirex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.stub.WebServer;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.support.OpenSupport;

import dalravex.idcard.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ID-card scan on the default scan page: the page asks for the requested side; leaving it
 * cancels the scan and closes the scanner without uploading.
 */
@RunWith(RobolectricTestRunner.class)
public class TKIDScannerMainActivity3Test {

    private Activity scanner;

    private CaptureActivity openScanPage(String imgType) {
        WebServer.start();
        WebServer.reset();
        OpenSupport.startModule();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TKIDScannerMainActivity3.class)
                .putExtra(BaseConstant.INTENT_TRANS_PARAMS, OpenSupport.transformer("{\"moduleName\":\"open\",\"userId\":\"u1\","
                        + "\"imgType\":\"" + imgType + "\",\"url\":\"https://www.stockapp.example/servlet/upload\"}"));
        scanner = Robolectric.buildActivity(TKIDScannerMainActivity3.class, intent).setup().get();
        Intent capture = shadowOf(scanner).getNextStartedActivity();
        return Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
    }

    private static String prompt(CaptureActivity page) {
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup defaultPage = (ViewGroup) root.getChildAt(1);
        return ((TextView) defaultPage.getChildAt(0)).getText().toString();
    }

    @Test
    public void backSideScanAsksForTheBackAndCancelClosesTheScanner() {
        CaptureActivity page = openScanPage("5");
        assertEquals("请将身份证放在屏幕中央，背面朝上", prompt(page));

        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertTrue(scanner.isFinishing());
        assertTrue(WebServer.requests().isEmpty());
    }

    @Test
    public void twoSideScanAsksForTheFrontFirst() {
        assertEquals("请将身份证放在屏幕中央，正面朝上", prompt(openScanPage("4,5")));
    }
}
