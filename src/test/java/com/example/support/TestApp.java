package com.example.support;

import com.example.gujb_mobile.push.App;
import com.example.util.Utils;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * The app under test (robolectric.properties): after each test the Volley requests it left in
 * flight are cancelled, so that their answers do not reach the next test's main looper.
 */
public class TestApp extends App implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Utils.getRequestQueue(null, this).cancelAll(request -> true);
    }
}
