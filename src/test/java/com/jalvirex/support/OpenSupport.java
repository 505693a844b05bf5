package com.jalvirex.support;

import android.app.Activity;
import android.webkit.WebView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.IModule;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.module.ModuleMessage;
import com.google.gson.Gson;
import com.jalvirex.android.ui.OpenMainActivity;
import com.jalvirex.android.ui.OpenWebFragment;
import com.jalvirex.fxc.open.base.IntentTransformer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up for the account-opening module's tests. */
public final class OpenSupport {

    private OpenSupport() {
    }

    /** The module's start, as OpenAcApplication does it. */
    public static void startModule() {
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
    }

    /** The system WebView under the H5 container's X5 WebView. */
    public static WebView h5View(OpenMainActivity activity) {
        OpenWebFragment fragment = (OpenWebFragment) activity.getSupportFragmentManager().getFragments().get(0);
        return (WebView) fragment.getWebView().getView();
    }

    /** What the H5 page does: window.external.callMessage(json), returning the handler's result. */
    public static String callFromH5(OpenMainActivity activity, String json) throws Exception {
        Object external = shadowOf(h5View(activity)).getJavascriptInterface("external");
        Method call = external.getClass().getDeclaredMethod("callMessage", String.class);
        call.setAccessible(true);
        return (String) call.invoke(external, json);
    }

    public static IntentTransformer transformer(String json) {
        return new Gson().fromJson(json, IntentTransformer.class);
    }

    /** A module standing for the H5 page: records the messages native code sends it. */
    public static class H5Module implements IModule {
        public final List<AppMessage> messages = new ArrayList<>();

        public H5Module(String name) {
            ModuleManager.getInstance().registerModule(this, name);
        }

        @Override
        public void onModuleMessage(ModuleMessage moduleMessage) {
        }

        @Override
        public String onMessageReceive(AppMessage appMessage) {
            messages.add(appMessage);
            return null;
        }
    }
}
