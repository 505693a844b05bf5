/*
 * Holds one process-wide module instance that keeps the Application passed to it and reports fixed
 * build metadata strings. The nested holder class builds the instance on first access through
 * with(), and getApplication returns whatever initialze stored, or null before that.
 */
package com.jalvirex.android.rxandmvplib;

import android.app.Application;

import com.jalvirex.framework.support.TKFrameworkSupport;

/**
 * 模块中心
 */

public class TkRxAndMvpModule extends TKFrameworkSupport {

    private Application application;

    static class HOLDER {
        static TkRxAndMvpModule INSTANCE = new TkRxAndMvpModule();
    }

    public static TkRxAndMvpModule with() {
        return HOLDER.INSTANCE;
    }

    /**
     * Only the first non-null Application is kept; passing null leaves the field unset, so a later
     * call can still set it.
     */
    public void initialze(Application application) {
        if (this.application == null) {
            this.application = application;
        }
    }

    public String getApplicationId() {
        return "com.jalvirex.framework.support";
    }

    public String getArchivesBaseName() {
        return "jalvirex-framework-support";
    }

    public String getBuildTime() {
        return "2018-12-20 16:22:35";
    }

    public long getBuildTimeMillis() {
        return 1545294155996L;
    }

    public String getVersion() {
        return "1.0.5-rc3";
    }

    public String getVersionCode() {
        return "6";
    }

    @Override
    public Application getApplication() {
        return application;
    }
}
