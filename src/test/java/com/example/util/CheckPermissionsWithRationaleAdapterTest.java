package com.example.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.qw.soul.permission.bean.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** U5: a refused permission gets a toast while it can still be asked for, else a dialog to the app's settings. */
@RunWith(RobolectricTestRunner.class)
public class CheckPermissionsWithRationaleAdapterTest {

    private Activity activity;
    private CheckPermissionsWithRationaleAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        adapter = new CheckPermissionsWithRationaleAdapter("如果你拒绝了权限，你将无法拨打电话，请点击授予权限", null) {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
            }
        };
    }

    @Test
    public void permanentRefusalLeadsToAppSettings() {
        adapter.onPermissionDenied(new Permission[]{new Permission(Manifest.permission.CALL_PHONE, false)});

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("电话权限异常，请前往设置－>权限管理，打开电话权限。", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void refusalThatCanBeAskedAgainOnlyToasts() {
        adapter.onPermissionDenied(new Permission[]{new Permission(Manifest.permission.CALL_PHONE, true)});

        assertEquals("本次电话权限失败，如需继续，重新授权", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
    }
}
