package lthj.exchangestock.trade.utils;

import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.net.request.ServerRequest;

/**
 * 记录表单请求的结果：失败码 1 为超时，2 为其他失败。
 */
public class RequestMonitor {
    private static final String TAG = "RequestMonitor";

    public static void recordSuccess(ServerRequest request) {
        ErrorLogger.log(TAG, "ok " + request.serverType + " " + request.getUrl());
    }

    public static void recordFailure(ServerRequest request, int code) {
        ErrorLogger.logError(TAG, "fail(" + code + ") " + request.serverType + " " + request.getUrl());
    }
}
