package lthj.exchangestock.trade.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lthj.exchangestock.common.AppGlobals;

/**
 * 设备的网络状态。
 */
public class NetworkState {
    public static boolean isNetworkAvailable() {
        Context context = AppGlobals.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
