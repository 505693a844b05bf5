/*
 * Keeps a process-wide map from an address to a replacement routed site, which SocketSpeedThread
 * reads when it is built. Also offers entry points that start speed tests for a named address
 * group taken from ConfigManager. Ping tests run on a SpeedPingThread. Socket tests are handed to
 * the group's router along with SpeedOptions carrying the onlyShow flag.
 */
package com.android.thinkive.framework.speed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.thinkive.framework.config.AddressConfigBean;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class SpeedHelper {


    /**
     * Created lazily by the first put. Until then, lookups return null and the reset methods do
     * nothing.
     */
    private static HashMap<String, String> offNetworkSiteMap;

    public static void putToSiteOffQueue(String address, String routerSite) {
        if(offNetworkSiteMap == null){
            offNetworkSiteMap = new HashMap<>();
        }
        // An empty address or site is ignored, and putting the same address again replaces its
        // earlier site.
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(routerSite)) {
            offNetworkSiteMap.put(address, routerSite);
        }
    }

    public static void resetSiteOffQueueValue(String address) {
        if (offNetworkSiteMap == null) {
            return;
        }
        if (!TextUtils.isEmpty(address)) {
            offNetworkSiteMap.remove(address);
        }
    }

    /**
     * Returns null for an empty address, an unknown address, or before any put; SocketSpeedThread
     * then keeps the original address.
     */
    public static String getSiteOffQueueValue(String address) {
        if (offNetworkSiteMap == null) {
            return null;
        }
        return !TextUtils.isEmpty(address) ? offNetworkSiteMap.get(address) : null;
    }

    public static void resetAllSiteOffQueue() {
        if (offNetworkSiteMap != null) {
            offNetworkSiteMap.clear();
        }
    }

    /**
     * 开始向该名称的组别中的地址进行Ping测速
     *
     * @param name     地址组名
     * @param listener 完成测速的回调监听
     */
    public static void startSpeedPing(@NonNull String name,
                                      @NonNull SpeedResponseListener listener) {
        // Returns quietly after a warning when the group is unknown or has no addresses. Otherwise
        // the ping runs on a new thread, and the listener is called from that thread.
        ArrayList<String> urlValues;
        AddressConfigBean addressConfigBean = ConfigManager.getInstance().getAddressConfigBean(name);
        if (addressConfigBean == null) {
            Log.w("addressConfigBean == null !!!");
            return;
        }
        urlValues = addressConfigBean.getValue();
        if (urlValues == null || urlValues.size() <= 0) {
            Log.w("urlValues is empty !!!");
            return;
        }
        new SpeedPingThread(urlValues, listener).start();
    }

    /**
     * 开始向该速度组别中的地址进行Socket测速
     *
     * @param addressConfigName
     * @param listener
     */
    public static void startSpeedSocket(String addressConfigName, SpeedResponseListener listener) {
        // Defaults onlyShow to true.
        startSpeedSocket(addressConfigName, listener, true);
    }

    /**
     * 向该名称的组别中的地址进行Socket测速，真实路由，参数onlyShow=false
     *
     * @param addressConfigName 地址配置名称
     * @param listener
     * @param onlyShow          是否只返回测速结果，而不是真实路由
     */
    public static void startSpeedSocket(String addressConfigName, SpeedResponseListener listener, boolean onlyShow) {
        AddressConfigBean addressConfigBean = ConfigManager.getInstance().getAddressConfigBean(addressConfigName);
        if (addressConfigBean == null) {
            Log.w("addressConfigBean == null !!!");
            return;
        }
        startSpeedSocket(addressConfigBean, listener, onlyShow);
    }

    private static void startSpeedSocket(AddressConfigBean addressConfigValues, SpeedResponseListener listener, boolean onlyShow) {
        // A group without a router is skipped silently, with no warning and no listener call.
        if (addressConfigValues != null && addressConfigValues.getRouter() != null) {
            SpeedOptions speedOptions = new SpeedOptions();
            speedOptions.isOnlyShow = onlyShow;
            // The router receives the whole config bean and the listener, so results flow back
            // from the router, not from this class.
            addressConfigValues.getRouter().addOptions(speedOptions).route(addressConfigValues, listener);
        }
    }
}
