package com.obrito.lib.core.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.obrito.lib.core.jsbridge.annotation.JsApi;
import com.obrito.lib.core.jsbridge.annotation.JsMethod;
import com.obrito.lib.core.jsbridge.annotation.JsPriority;
import com.obrito.lib.core.webview.JsWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The page calls window.JsBridge.call(json); the bridge finds the annotated Java method by its
 * sign and calls it with the arguments converted to the parameter types.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    public static class Card {
        String name;
        int count;
    }

    @JsApi
    public static class Api {
        final List<Object> calls = new ArrayList<>();

        public void share(WebView web, String title, int times, Card card, JsCallBack done) {
            calls.add(title);
            calls.add(times);
            calls.add(card.name + "/" + card.count);
            calls.add(done);
        }

        @JsMethod(false)
        public void hidden(WebView web, String s) {
            calls.add("hidden");
        }

        public void pick(WebView web, String s) {
            calls.add("pick low");
        }

        public void fail(WebView web, String s) {
            calls.add("fail " + s);
            throw new IllegalStateException("no card");
        }
    }

    public static class Override {
        final List<Object> calls = new ArrayList<>();

        @JsMethod
        @JsPriority(priority = 5)
        public void pick(WebView web, String s) {
            calls.add("pick high " + s);
        }
    }

    private JsWebView web;

    @Before
    public void setUp() {
        web = new JsWebView(RuntimeEnvironment.getApplication());
    }

    /** What the page does. */
    private String callFromPage(String json) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("JsBridge");
        Method call = bridge.getClass().getMethod("call", String.class);
        return (String) call.invoke(bridge, json);
    }

    @Test
    public void callsTheAnnotatedMethodWithConvertedArguments() throws Exception {
        Api api = new Api();
        JsBridgeManager.getInstance().register(api);
        assertEquals("", callFromPage("{\"method\":\"share\",\"params\":["
                + "{\"type\":\"string\",\"value\":\"开户\"},{\"type\":\"number\",\"value\":3},"
                + "{\"type\":\"object\",\"value\":\"{\\\"name\\\":\\\"身份证\\\",\\\"count\\\":2}\"},"
                + "{\"type\":\"function\",\"value\":\"cb_1\"}]}"));
        assertEquals("开户", api.calls.get(0));
        assertEquals(3, api.calls.get(1));
        assertEquals("身份证/2", api.calls.get(2));
        assertTrue(api.calls.get(3) instanceof JsCallBack);
    }

    @Test
    public void hiddenUnknownAndLowerPriorityMethodsAreNotCalled() throws Exception {
        Api api = new Api();
        Override override = new Override();
        JsBridgeManager.getInstance().register(api);
        JsBridgeManager.getInstance().register(override);
        assertTrue(callFromPage("{\"method\":\"hidden\",\"params\":[{\"type\":\"string\",\"value\":\"x\"}]}").startsWith("method not found"));
        assertTrue(callFromPage("{\"method\":\"share\",\"params\":[{\"type\":\"string\",\"value\":\"x\"}]}").startsWith("method not found"));
        callFromPage("{\"method\":\"pick\",\"params\":[{\"type\":\"string\",\"value\":\"a\"}]}");
        assertEquals("[pick high a]", override.calls.toString());
        assertTrue(api.calls.isEmpty());
    }

    @Test
    public void aFailingMethodIsLoggedNotRethrown() throws Exception {
        Api api = new Api();
        JsBridgeManager.getInstance().register(api);
        assertEquals("", callFromPage("{\"method\":\"fail\",\"params\":[{\"type\":\"string\",\"value\":\"x\"}]}"));
        assertEquals("[fail x]", api.calls.toString());
    }
}
