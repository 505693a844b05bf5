package com.jalvirex.framework.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.jalvirex.framework.support.dialog.TkNormalDialog;
import com.jalvirex.framework.support.grand.IPermissionCallback;
import com.jalvirex.framework.support.grand.TKPermission;
import com.jalvirex.framework.support.sim.SendSmsHelper;
import com.jalvirex.support.OpenSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The support library's dialog, permission helper and SMS helper. */
@RunWith(RobolectricTestRunner.class)
public class SupportWidgetsTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        OpenSupport.startModule();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void singleButtonDialogShowsItsTextsAndReportsTheTap() {
        final List<String> taps = new ArrayList<>();
        TkNormalDialog dialog = TkNormalDialog.with().setTitleText("提示").setContentText("请先登录")
                .setButtonMode(TkNormalDialog.ButtonMode.SINGLE)
                .setOnRightBtnClickListener(v -> taps.add("right"))
                .setOnSingleBtnClickListener(v -> taps.add("single"));
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.getView();
        assertEquals("提示", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("请先登录", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.tv_cancelBtn).getVisibility());
        view.findViewById(R.id.tv_sureBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[single]", taps.toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") == null);
    }

    @Test
    public void grantedPermissionsReportAtOnceAndSmsOpensTheSmsApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final List<String> events = new ArrayList<>();
        TKPermission.with(activity).permissions(new String[]{Manifest.permission.CAMERA}).request(new IPermissionCallback() {
            @Override
            public void onGrant() {
                events.add("grant");
            }

            @Override
            public void onDenied(List<String> permissions) {
                events.add("denied " + permissions);
            }

            @Override
            public void needShowRationale(List<String> permissions) {
                events.add("rationale " + permissions);
            }
        });
        assertEquals("[grant]", events.toString());

        SendSmsHelper.getInstance().systemSendSMS("10086", "开户验证码");
        Intent sms = shadowOf(TKFrameworkSupport.getInstance().getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());
        assertEquals("开户验证码", sms.getStringExtra("sms_body"));
    }
}
