package com.android.thinkive.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.speed.SocketSpeedThread;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/** 网络状态与 Ping 测速 */
public class NetWorkUtil {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 依次 Ping 各地址的主机，返回所用毫秒数；不可达为 10000
     */
    public static List<String> pingAddressList(List<String> addresses) {
        int timeout = ConfigManager.getInstance().getSocketAddressBean().getSpeedTime();
        List<String> result = new ArrayList<>();
        for (String address : addresses) {
            long spent = SocketSpeedThread.INVALID_URL_SPEED_MILLIS;
            try {
                long start = System.currentTimeMillis();
                if (InetAddress.getByName(FormatUtil.formatUrlToHost(address)).isReachable(timeout)) {
                    spent = System.currentTimeMillis() - start;
                }
            } catch (Exception e) {
                Log.w("ping " + address + " 失败：" + e.getMessage());
            }
            result.add(String.valueOf(spent));
        }
        return result;
    }
}
