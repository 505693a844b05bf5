package com.android.thinkive.framework;

import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.config.CatalogBean;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.network.ProtocolType;
import com.android.thinkive.framework.network.RequestBean;
import com.android.thinkive.framework.network.http.HttpRequestBean;
import com.android.thinkive.framework.network.http.RequestMethod;
import com.android.thinkive.framework.network.socket.SocketRequestBean;
import com.android.thinkive.framework.network.socket.SocketType;
import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.util.TkWebViewHelper;
import com.jalvirex.framework.support.util.TKNetReqParams;

import java.util.HashMap;

/**
 * 服务器控制
 */
public class TkCmdService {

    /**
     * 开始
     *
     * @param context
     * @param content 要加载的html内容
     */
    public static void start(final Context context, final String content) {
        //取配置参数
        // cmd 标签的默认状态配置为了0 关闭
        String isOpen = "0";
        CatalogBean catalogBeanSwitch = ConfigManager.getInstance().getCatalogConfig("cmd", "isOpen");
        if (catalogBeanSwitch != null) {
            isOpen = catalogBeanSwitch.getValue();
        }
        // Only the exact value "0" disables this; any other value, even an empty one, counts as
        // open.
        if (isOpen.equals("0"))
            return;
        // Even when open, a missing delay entry stops here and nothing is loaded.
        CatalogBean catalogBean = ConfigManager.getInstance().getCatalogConfig("cmd", "delay");
        if (catalogBean == null)
            return;
        String value = catalogBean.getValue();
        // A delay that is not an integer falls back to 1 second. For example, "3" waits 3 * 1000 =
        // 3000 ms.
        int delay = 1;
        try {
            delay = Integer.parseInt(value);
        } catch (Exception e) {
        }
        // The context is held by the runnable until it runs.
        JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TkWebViewHelper.builder(context).loadHtmlData(content);
            }
        }, delay * 1000);
    }

    private static final String UPDATE_URL_PRE_HTTP = "http://";
    private static final String UPDATE_URL_PRE_HTTPS = "https://";
    private static final String UPDATE_URL_PRE_SOCKET = "socket://";
    private static final String UPDATE_URL_PRE_SEVER = "server://";

    /**
     * Builds the request from the cmd/url config. Returns null when the entry is missing or empty,
     * or its scheme is not http, https, socket or server.
     */
    public static RequestBean getCmdRequestBean() {
        CatalogBean catalogBean = ConfigManager.getInstance().getCatalogConfig("cmd", "url");
        if (catalogBean == null) {
            Log.e("CMD服务器控制-tk_catalog_config 配置文件中，<catalog name=\"cmd\" description=\"服务器控制指令\"> de  url 属性value配置错误！");
            return null;
        }
        String urlCongfig = catalogBean.getValue();
        if (TextUtils.isEmpty(urlCongfig)) {
            Log.w("CMD服务器控制-没有配置动态站点地址！！！");
            return null;
        }
        HashMap<String, String> param = TKNetReqParams.getInstance().initGrayControlParam("funcNo", "1108018").get();
        //如果是http\https  socket  server以外的  则不符合   返回null
        RequestBean requestBean = null;
        if (urlCongfig.startsWith(UPDATE_URL_PRE_HTTP) || urlCongfig.startsWith(UPDATE_URL_PRE_HTTPS)) {
            String url = urlCongfig;
            HttpRequestBean httpRequestBean = new HttpRequestBean();
            httpRequestBean.setRequestMethod(RequestMethod.POST);
            httpRequestBean.setProtocolType(ProtocolType.HTTP);
            httpRequestBean.setUrlAddress(url);
            // With a retry count of 0, the request is sent once.
            httpRequestBean.setReTryCount(0);
            requestBean = httpRequestBean;
        } else if (urlCongfig.startsWith(UPDATE_URL_PRE_SOCKET)) {
            String name = "";
            String companyId = "JALVIREX";
            String systemId = "COMMBUS";
            if (urlCongfig.contains("?")) {
                name = urlCongfig.substring(UPDATE_URL_PRE_SOCKET.length(), urlCongfig.indexOf('?'));
                String params = urlCongfig.substring(urlCongfig.indexOf('?') + 1, urlCongfig.length());
                if (!TextUtils.isEmpty(params)) {
                    String[] paramArray = (params + "&").split("&");
                    for (String str : paramArray) {
                        // Pairs without "=" and unknown keys are ignored. Only the text between
                        // the first and second "=" is taken.
                        if (str.contains("=")) {
                            String[] value = str.split("=", -1);
                            if (value[0].equals("companyId")) {
                                companyId = value[1];
                            } else if (value[0].equals("systemId")) {
                                systemId = value[1];
                            }
                        }
                    }
                }
            } else {
                name = urlCongfig.substring(UPDATE_URL_PRE_SOCKET.length());
            }
            SocketRequestBean socketRequestBean = new SocketRequestBean();
            socketRequestBean.setProtocolType(ProtocolType.SOCKET);
            HashMap<String, String> header = new HashMap<>();
            header.put("companyId", companyId);
            header.put("systemId", systemId);
            header.put("msgType", "3");
            socketRequestBean.setHeader(header);
            socketRequestBean.setUrlName(name);//接口名称
            socketRequestBean.setSocketType(SocketType.TK_SOCKET);
            requestBean = socketRequestBean;
        } else if (urlCongfig.startsWith(UPDATE_URL_PRE_SEVER)) {
            String url = "";
            if (urlCongfig.contains("?")) {
                // The query string is dropped, so only the name reaches the request.
                url = urlCongfig.substring(UPDATE_URL_PRE_SEVER.length(), urlCongfig.indexOf('?'));
            } else {
                url = urlCongfig.substring(UPDATE_URL_PRE_SEVER.length());
            }
            requestBean = new RequestBean();
            requestBean.setProtocolType(ProtocolType.HTTP);
            requestBean.setUrlName(url);

        } else {
            Log.e("tk_catalog_config 配置文件中，<catalog name=\"cmd\" description=\"服务器控制指令\"> de  url 属性value配置错误！");
            return null;
        }
        // All three kinds of request carry the same funcNo 1108018 parameter map.
        requestBean.setParam(param);
        return requestBean;
    }

}
