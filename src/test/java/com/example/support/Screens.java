package com.example.support;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Moving between screens as the program does: log in, follow the Intent a screen started, and
 * read the texts a view shows.
 */
public final class Screens {

    private Screens() {
    }

    /** Stores a session the way login does; BaseActivity and the presenters read it. */
    public static void login(String jsessionid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("jsessionid", Context.MODE_PRIVATE)
                .edit().putString("jsessionid", jsessionid).commit();
    }

    /** The next screen the given screen started (waiting for it), checked to open {@code target}. */
    public static Intent started(Activity from, Class<? extends Activity> target) {
        Intent intent = Started.next(from);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen the given screen started, with the extras it passed. */
    public static <T extends Activity> T follow(Activity from, Class<T> target) {
        return Robolectric.buildActivity(target, started(from, target)).setup().get();
    }

    /** Every text a view and its children show, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The quote gateway's code lookup (token, then kbspirit) finds one stock, e.g. ("SO830001",
     * "示例科技").
     */
    public static void replyCodeLookup(String daiMa, String mingCheng) {
        com.example.stub.WebServer.reply("quickreport/getToken.html", "{\"data\":\"TK\"}");
        com.example.stub.WebServer.reply("kbspirit", "{\"Data\":{\"RepDataJianPanBaoShuChu\":[{\"JieGuo\":[{\"ShuJu\":[{\"DaiMa\":\""
                + daiMa + "\",\"MingCheng\":\"" + mingCheng + "\"}]}]}]}}");
    }

    /** Text of the latest toast, plain or with an icon (ToastUtil.showTwo). */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(com.example.gujb_mobile.R.id.tv_toast_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
