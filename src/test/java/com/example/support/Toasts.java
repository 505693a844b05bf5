package com.example.support;

import android.widget.TextView;
import android.widget.Toast;

import com.example.gujb_mobile.R;

import org.robolectric.shadows.ShadowToast;

/**
 * Text of the latest toast, plain (ToastUtil.show) or with an icon (ToastUtil.showTwo).
 */
public final class Toasts {

    private Toasts() {
    }

    public static String latest() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(R.id.tv_toast_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
