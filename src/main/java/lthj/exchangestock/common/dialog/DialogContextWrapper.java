/*
 * Wraps a Context so that every getSystemService result passes through SystemServiceWrapper.
 * Window managers, and layout inflaters when inflaterWrap is set, therefore come back wrapped.
 */
package lthj.exchangestock.common.dialog;

import android.content.Context;
import android.content.ContextWrapper;

public class DialogContextWrapper extends ContextWrapper {
    private final boolean wrapApplication;
    private final boolean inflaterWrap;

    public DialogContextWrapper(Context base, boolean app_wrap) {
        this(base, app_wrap, false);
    }

    public DialogContextWrapper(Context base, boolean app_wrap,boolean inflaterWrap) {
        super(base);
        this.wrapApplication = app_wrap;
        this.inflaterWrap = inflaterWrap;
    }

    @Override
    public Object getSystemService(String name) {
        Object service = super.getSystemService(name);
        return SystemServiceWrapper.wrapSystemService(service, name, inflaterWrap);
    }

    @Override
    public Context getApplicationContext() {
        Context context = super.getApplicationContext();
        // With wrapApplication set, the application context is wrapped too, so services fetched
        // through it are also wrapped. Inflater wrapping is not carried over, because the
        // two-argument constructor passes false.
        if (wrapApplication) {
            context =  new  DialogContextWrapper(context, true);
        }

        return context;
    }


}
