/*
 * Runs one network request on ProgressTask's retry loop. attempt checks connectivity before
 * calling the subclass's sendRequest. Timeout and cancellation are turned into exceptions and
 * passed to onFailure, so one override of onFailure handles every failure. Success and each
 * failure path stop the optional PullDownView's refresh, and showEmptyMessage shows a tip on it
 * when its list has no rows.
 */
package lthj.exchangestock.trade.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Adapter;
import android.widget.ListView;

import java.net.SocketTimeoutException;

import lthj.exchangestock.common.AppGlobals;
import lthj.exchangestock.trade.adapter.TradeListAdapter;
import lthj.exchangestock.trade.exception.CanceledException;
import lthj.exchangestock.trade.net.request.BasePacket;
import lthj.exchangestock.trade.view.PullDownView;

public abstract class NetworkTask<ContextType extends Context> extends ProgressTask<ContextType> {

    protected PullDownView pullView;

    private ConnectivityManager connectivityManager;

    private BasePacket request;

    private int attemptCount = 0;

    public NetworkTask(ContextType context, BasePacket request, DialogTiming waitMode, PullDownView pullView, boolean enableConnectionDetecting) {
        // With 10000 ms and multiplier 2, ProgressTask sleeps 64, 128, … 8192 ms between TRY_AGAIN
        // results and ends with TIME_UP once the next wait, 16384, exceeds 10000.
        super(10000, 2, context, waitMode);
        this.request = request;
        this.pullView = pullView;
    }


    @Override
    protected TaskResult attempt() {
        if (this.isNetworkAvailable()) {
            attemptCount = 0;
            return sendRequest();
        } else {
            // The first offline attempt is retried after the 64 ms sleep. A second offline attempt
            // in a row fails with NetworkException, so an offline task ends after about 64 ms.
            if (attemptCount == 0) {
                attemptCount++;
                return TaskResult.TRY_AGAIN;
            } else {
                attemptCount = 0;
                lastException = new NetworkException("");
                return TaskResult.UNEXPECTED_FAILUR;
            }
        }
    }

    protected abstract TaskResult sendRequest();

    protected void onTimeout() {
        // The timeout is turned into a SocketTimeoutException and sent through onFailure, so
        // overrides of onFailure also see timeouts.
        lastException = new SocketTimeoutException();
        onFailure(lastException);
    }

    protected void onTaskCanceled() {
        Log.e(TAG, "onTaskCanceled: 请求取消");
        lastException = new CanceledException();
        onFailure(lastException);
    }

    @Override
    protected void onSuccess() {
        stopPullView();
    }

    protected void onFailure(Exception e) {
        stopPullView();
    }

    private void stopPullView() {
        if (pullView != null) {
            pullView.stopRefresh();
        }
    }

    protected void showEmptyMessage(String tip) {
        if (pullView != null) {
            ListView listView = pullView.getListView();
            boolean noData = false;
            if (listView != null) {
                Adapter adapter = listView.getAdapter();
                if (adapter != null) {
                    int count = adapter.getCount();
                    if (count <= 1) {
                        if (count <= 0 || count != 1) {
                            noData = true;
                        } else if (adapter instanceof TradeListAdapter) {
                            TradeListAdapter tradeAdapter = (TradeListAdapter) adapter;
                        }
                    }
                } else {
                    noData = true;
                }
            } else {
                noData = true;
            }
            // The tip shows when there is no ListView, no adapter, or an adapter with zero rows.
            if (noData) {
                pullView.showEmptyTip(context, tip);
            }
        }
    }

    public boolean isNetworkAvailable() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) AppGlobals.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // Returns true only when no proxy is set and the active network is connected or
        // connecting.
        if (!this.isProxySet() && connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    private boolean isProxySet() {
        String proxyAddress;
        int proxyPort;
        // From API 14 the proxy is read from the http.proxyHost and http.proxyPort system
        // properties, and a missing port parses as -1. Older releases use the android.net.Proxy
        // getters.
        if (Build.VERSION.SDK_INT >= 14) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt(portStr != null ? portStr : "-1");
        } else {
            Context tempContext = AppGlobals.getContext();
            proxyAddress = Proxy.getHost(tempContext);
            proxyPort = Proxy.getPort(tempContext);
        }
        // A proxy counts as set with a non-empty host or a port other than -1 or 0; for example, a
        // null host with port 8080 counts as set.
        return !TextUtils.isEmpty(proxyAddress) || proxyPort != -1 && proxyPort != 0;
    }
}
