package com.example.support;

import android.support.v4.content.FileProvider;

import com.example.gujb_mobile.push.App;
import com.example.util.Utils;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The app under test (robolectric.properties): after each test the Volley requests it left in
 * flight are cancelled, so that their answers do not reach the next test's main looper, and
 * FileProvider forgets the storage roots it cached (each test has other folders).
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
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
