/*
 * Stand-in for SoulPermission of the SoulPermission library (com.qw.soul.permission), which no
 * registry serves. Written from this app's callers. checkAndRequestPermissions checks each
 * permission with ContextCompat.checkSelfPermission: all granted goes to onAllPermissionOk at once;
 * otherwise the activity on top asks for the refused ones (through a headless fragment) and the
 * answer goes to the listener, the still refused ones to onPermissionDenied. With no activity on
 * top (or before Android 6) the current state is reported as it is. The activity on top is
 * followed through the application's activity callbacks, registered when the class is first used;
 * the activity already shown then is found in the app's ActivityThread.
 */
package com.qw.soul.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoulPermission {
    private static SoulPermission sInstance;

    private final Application mApplication;
    private WeakReference<Activity> mTopActivity = new WeakReference<Activity>(null);

    private SoulPermission(Application application) {
        mApplication = application;
        mTopActivity = new WeakReference<Activity>(shownActivity());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mTopActivity = new WeakReference<Activity>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mTopActivity.get() == activity) {
                    mTopActivity = new WeakReference<Activity>(null);
                }
            }
        });
    }

    public static synchronized SoulPermission getInstance() {
        Application application = currentApplication();
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new SoulPermission(application);
        }
        return sInstance;
    }

    /** The activity on top, or null. */
    public Activity getTopActivity() {
        Activity activity = mTopActivity.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    /** Opens the system settings page of this app (where its permissions are switched). */
    public void goPermissionSettings() {
        Activity activity = getTopActivity();
        Context context = activity != null ? activity : mApplication;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mApplication.getPackageName(), null));
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Activity activity = getTopActivity();
        Context context = activity != null ? activity : mApplication;
        String[] names = permissions.getPermissionNames();
        List<String> refused = new ArrayList<String>();
        for (String name : names) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                refused.add(name);
            }
        }
        if (refused.isEmpty()) {
            report(null, names, listener);
        } else if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            report(activity, names, listener);
        } else {
            RequestFragment fragment = new RequestFragment();
            fragment.mNames = names;
            fragment.mAsk = refused.toArray(new String[0]);
            fragment.mListener = listener;
            activity.getFragmentManager().beginTransaction().add(fragment, "soul_permission").commitAllowingStateLoss();
        }
    }

    /** Reports the state of the permissions now: all granted, else the refused ones. */
    static void report(Activity activity, String[] names, CheckRequestPermissionsListener listener) {
        Context context = activity != null ? activity : getInstance().mApplication;
        List<Permission> all = new ArrayList<Permission>();
        List<Permission> refused = new ArrayList<Permission>();
        for (String name : names) {
            boolean granted = ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.shouldShowRequestPermissionRationale(name);
            Permission permission = new Permission(name, rationale);
            all.add(permission);
            if (!granted) {
                refused.add(permission);
            }
        }
        if (refused.isEmpty()) {
            listener.onAllPermissionOk(all.toArray(new Permission[0]));
        } else {
            listener.onPermissionDenied(refused.toArray(new Permission[0]));
        }
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    /** The activity shown (not paused) in the app's ActivityThread, or null. */
    private static Activity shownActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            for (Object record : ((Map<?, ?>) activitiesField.get(thread)).values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                Field pausedField = record.getClass().getDeclaredField("paused");
                activityField.setAccessible(true);
                pausedField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity != null && !pausedField.getBoolean(record) && !activity.isFinishing()) {
                    return activity;
                }
            }
        } catch (Exception e) {
            // no record to read: the callbacks find the next activity shown
        }
        return null;
    }

    /** Asks for the refused permissions and reports the answer. */
    @TargetApi(Build.VERSION_CODES.M)
    public static class RequestFragment extends Fragment {
        String[] mNames;
        String[] mAsk;
        CheckRequestPermissionsListener mListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mAsk == null) { // made again by the system without its request
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mAsk, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            report(getActivity(), mNames, mListener);
        }
    }
}
