package com.android.thinkive.framework.util;

import com.android.thinkive.framework.speed.SocketSpeedThread;

import java.util.Iterator;
import java.util.List;

/**
 * 地址格式化：地址写作 host:port 或 协议://host:port/路径。
 */
public class FormatUtil {

    /** 协议名，无协议时为 http */
    public static String getUrlProtocol(String address) {
        int index = address.indexOf("://");
        return index > 0 ? address.substring(0, index) : "http";
    }

    private static String hostAndPort(String address) {
        String s = address.trim();
        int index = s.indexOf("://");
        if (index >= 0) {
            s = s.substring(index + 3);
        }
        int slash = s.indexOf('/');
        return slash >= 0 ? s.substring(0, slash) : s;
    }

    public static String formatUrlToHost(String address) {
        String s = hostAndPort(address);
        int colon = s.lastIndexOf(':');
        return colon >= 0 ? s.substring(0, colon) : s;
    }

    /** 端口，未写时 http 为 80、https 为 443，其它为 -1 */
    public static int formatUrlToPort(String address) {
        String s = hostAndPort(address);
        int colon = s.lastIndexOf(':');
        if (colon >= 0) {
            return Integer.parseInt(s.substring(colon + 1));
        }
        String protocol = getUrlProtocol(address);
        if ("http".equals(protocol)) {
            return 80;
        }
        return "https".equals(protocol) ? 443 : -1;
    }

    /**
     * 从测速结果中移除不可用（10000）和数据异常（9999）的地址，返回其余地址，以 | 分隔
     */
    public static String getSpeedValidAddressAndRemoveInvalid(List<SocketSpeedThread.SocketSpeedResponse> responses) {
        StringBuilder valid = new StringBuilder();
        Iterator<SocketSpeedThread.SocketSpeedResponse> it = responses.iterator();
        while (it.hasNext()) {
            SocketSpeedThread.SocketSpeedResponse response = it.next();
            if (response.spentMillis >= SocketSpeedThread.DATA_EXCEPTION_URL_SPEED_MILLIS) {
                it.remove();
            } else {
                valid.append(valid.length() == 0 ? "" : "|").append(response.urlAddress);
            }
        }
        return valid.toString();
    }
}
