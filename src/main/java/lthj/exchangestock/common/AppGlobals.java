/*
 * Keeps one process-wide application Context and TradeHelper in a lazily created singleton.
 * getContext returns null until init has run with a non-null Context.
 */
package lthj.exchangestock.common;

import android.annotation.SuppressLint;
import android.content.Context;

import lthj.exchangestock.trade.utils.TradeHelper;

public class AppGlobals {
    @SuppressLint("StaticFieldLeak")
    private static volatile AppGlobals instance;

    private Context context;
    private TradeHelper helper = new TradeHelper();

    /**
     * The volatile field means other threads only see the instance once it is fully built. The
     * lock stops two threads from each creating their own instance.
     */
    public static AppGlobals getInstance(){
        if (instance == null){
            synchronized (AppGlobals.class){
                if (instance == null){
                    instance = new AppGlobals();
                }
            }
        }
        return instance;
    }

    public static void init(Context context){
        // Only the first non-null call has any effect. Later calls keep the application context
        // that was stored first.
        if (context != null && getInstance().context == null) {
            getInstance().context = context.getApplicationContext();
        }
    }

    public static Context getContext(){
        return getInstance().context;
    }

    public static TradeHelper getHelper(){
        return getInstance().helper;
    }
}
