package com.android.thinkive.framework.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.android.thinkive.framework.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 框架配置：assets/config/configuration.xml（系统参数、Socket/HTTP 测速超时、地址组）和
 * assets/config/tk_catalog_config.xml（按目录分组的开关参数，如 cmd）。
 */
public class ConfigManager {
    private static final String CONFIGURATION = "config/configuration.xml";
    private static final String CATALOG_CONFIG = "config/tk_catalog_config.xml";
    private static final int DEFAULT_SPEED_TIME = 3000;
    private static final ConfigManager INSTANCE = new ConfigManager();

    private final HashMap<String, String> systemConfig = new HashMap<>();
    private final HashMap<String, HashMap<String, CatalogBean>> catalogConfig = new HashMap<>();
    private final HashMap<String, AddressConfigBean> addressConfig = new HashMap<>();
    private SocketAddressBean socketAddressBean = new SocketAddressBean(DEFAULT_SPEED_TIME);
    private HttpAddressBean httpAddressBean = new HttpAddressBean(DEFAULT_SPEED_TIME);

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void loadConfig(Context context) {
        systemConfig.clear();
        catalogConfig.clear();
        addressConfig.clear();
        try (InputStream in = context.getAssets().open(CONFIGURATION)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String section = "";
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("system".equals(tag)) {
                    section = tag;
                } else if ("item".equals(tag) && "system".equals(section)) {
                    systemConfig.put(parser.getAttributeValue(null, "name"), attr(parser, "value", ""));
                } else if ("socket".equals(tag)) {
                    socketAddressBean = new SocketAddressBean(Integer.parseInt(attr(parser, "speedTime", "" + DEFAULT_SPEED_TIME)));
                } else if ("http".equals(tag)) {
                    httpAddressBean = new HttpAddressBean(Integer.parseInt(attr(parser, "speedTime", "" + DEFAULT_SPEED_TIME)));
                } else if ("address".equals(tag)) {
                    String name = parser.getAttributeValue(null, "name");
                    String value = attr(parser, "value", "");
                    ArrayList<String> values = new ArrayList<>();
                    if (!TextUtils.isEmpty(value)) {
                        values.addAll(Arrays.asList(value.split("\\|")));
                    }
                    addressConfig.put(name, new AddressConfigBean(name, values, attr(parser, "lbMode", "1"),
                            attr(parser, "routeStrategy", "0"), Boolean.parseBoolean(attr(parser, "isRoute", "true"))));
                }
            }
        } catch (Exception e) {
            Log.e("读取配置文件" + CONFIGURATION + "失败：" + e.getMessage());
        }
        try (InputStream in = context.getAssets().open(CATALOG_CONFIG)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            HashMap<String, CatalogBean> catalog = null;
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("catalog".equals(parser.getName())) {
                    catalog = new HashMap<>();
                    catalogConfig.put(parser.getAttributeValue(null, "name"), catalog);
                } else if ("item".equals(parser.getName()) && catalog != null) {
                    String name = parser.getAttributeValue(null, "name");
                    catalog.put(name, new CatalogBean(attr(parser, "value", "")));
                }
            }
        } catch (Exception e) {
            Log.e("读取配置文件" + CATALOG_CONFIG + "失败：" + e.getMessage());
        }
    }

    private static String attr(XmlPullParser parser, String name, String defaultValue) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? defaultValue : value;
    }

    /** 系统参数，未配置时为空串 */
    public synchronized String getSystemConfigValue(String name) {
        String value = systemConfig.get(name);
        return value == null ? "" : value;
    }

    public synchronized CatalogBean getCatalogConfig(String catalogName, String itemName) {
        HashMap<String, CatalogBean> catalog = catalogConfig.get(catalogName);
        return catalog == null ? null : catalog.get(itemName);
    }

    public synchronized AddressConfigBean getAddressConfigBean(String name) {
        return addressConfig.get(name);
    }

    public synchronized SocketAddressBean getSocketAddressBean() {
        return socketAddressBean;
    }

    public synchronized HttpAddressBean getHttpAddressBean() {
        return httpAddressBean;
    }
}
