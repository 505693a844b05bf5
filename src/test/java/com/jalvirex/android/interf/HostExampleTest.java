package com.jalvirex.android.interf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.example.stub.WebServer;
import com.example.support.Await;
import com.jalvirex.android.application.OpenAcApplication;
import com.jalvirex.android.common.OpenWebViewClientX5;
import com.jalvirex.android.ui.OpenMainActivity;
import com.jalvirex.android.ui.OpenWebChromeClient;
import com.jalvirex.android.ui.OpenWebFragment;
import com.jalvirex.mobile.accountdyqh.R;
import com.jalvirex.support.OpenSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The host app's part (the example the README names): the host runs the module's start (its
 * Application OpenAcApplication), then a host screen calls TKOpenPluginManager.start with the H5
 * address and the login parameters, which opens the account-opening container on that address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OpenAcApplication.class)
public class HostExampleTest {
    private static final String URL = "https://www.stockapp.example/kh/index.html?token=t1&loginMobile=13800000000";

    @Before
    public void setUp() {
        WebServer.start();
        WebServer.reset();
    }

    /** Starts the module as a host screen would and returns the opened container. */
    private ActivityController<OpenMainActivity> hostStartsAccountOpening() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> loadParams = new HashMap<>();
        loadParams.put("token", "t1");
        loadParams.put("serverUrl", "https://www.stockapp.example/");
        TKOpenPluginManager.start(host, URL, loadParams);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(OpenMainActivity.class, started).setup();
    }

    @Test
    public void startOpensTheH5ContainerOnTheGivenAddress() throws Exception {
        OpenMainActivity main = hostStartsAccountOpening().get();
        // the module's start registered the H5 function numbers
        assertSame(RuntimeEnvironment.getApplication(), JalvirexInitializer.getInstance().getContext());
        assertEquals(1, new JSONObject(OpenSupport.callFromH5(main, "{\"funcNo\":\"60018\",\"copyText\":\"abc\"}")).getInt("error_no"));
        assertEquals("t1", new MemoryStorage().loadData("token"));
        String loaded = shadowOf(OpenSupport.h5View(main)).getLastLoadedUrl();
        // the login mobile is sent AES-encrypted, the rest of the address unchanged
        assertTrue(loaded, loaded.startsWith("https://www.stockapp.example/kh/index.html?token=t1&loginMobile="));
        assertTrue(loaded, !loaded.contains("13800000000"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.h5_loading).getVisibility());
    }

    @Test
    public void pageFinishedHidesLoadingAndHostOrErrorPageCloses() {
        ActivityController<OpenMainActivity> controller = hostStartsAccountOpening();
        OpenMainActivity main = controller.get();
        OpenWebViewClientX5 client = new OpenWebViewClientX5(main);
        client.onPageFinished(null, URL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, main.findViewById(R.id.h5_loading).getVisibility());

        // the error page's back link (H5) closes the container
        assertTrue(client.shouldOverrideUrlLoading(null, "file:///android_asset/errorview/fxc_kh_error_back"));
        assertTrue(main.isFinishing());

        // the host closes a second container with message 60096
        OpenMainActivity second = hostStartsAccountOpening().get();
        TKOpenPluginManager.closeOpenMain();
        assertTrue(second.isFinishing());
    }

    @Test
    public void h5ActionGoesToTheDelegateAndLoginIsPushedBackToH5() throws Exception {
        OpenMainActivity main = hostStartsAccountOpening().get();
        final JSONObject[] login = new JSONObject[1];
        TKOpenPluginManager.setDelegate(new TKAbstractOpenDelegate() {
            @Override
            public void onStartLogin(android.content.Context context, JSONObject jsonObject) {
                login[0] = jsonObject;
            }
        });
        TKOpenPluginManager._notifyAction(main, new JSONObject(
                "{\"moduleName\":\"open\",\"actionType\":\"1\",\"params\":{\"from\":\"kh\"}}"));
        assertEquals("kh", login[0].getString("from"));

        Map<String, String> info = new HashMap<>();
        info.put("userId", "u1");
        TKOpenPluginManager.setupLoginInfo(info);
        Await.until(() -> shadowOf(OpenSupport.h5View(main)).getLastLoadedUrl().startsWith("javascript:"));
        String js = shadowOf(OpenSupport.h5View(main)).getLastLoadedUrl();
        assertTrue(js, js.contains("\"funcNo\":\"60098\"") && js.contains("\"actionType\":\"1\""));
        assertEquals("{\"userId\":\"u1\"}", new MemoryStorage().loadData(TKOpenPluginManager.KEY_ACCOUNT_INFO));
    }

    @Test
    public void locationIsGrantedOnlyToThePageShown() {
        OpenMainActivity main = hostStartsAccountOpening().get();
        OpenWebFragment fragment = (OpenWebFragment) main.getSupportFragmentManager().getFragments().get(0);
        OpenWebChromeClient client = new OpenWebChromeClient(main, fragment.getWebView());
        Map<String, Boolean> allowed = new HashMap<>();
        client.onGeolocationPermissionsShowPrompt("https://www.stockapp.example/", (origin, allow, retain) -> allowed.put(origin, allow));
        client.onGeolocationPermissionsShowPrompt("https://www.other.example/", (origin, allow, retain) -> allowed.put(origin, allow));
        assertEquals(Boolean.TRUE, allowed.get("https://www.stockapp.example/"));
        assertEquals(Boolean.FALSE, allowed.get("https://www.other.example/"));
    }
}
