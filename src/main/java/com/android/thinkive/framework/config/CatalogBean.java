package com.android.thinkive.framework.config;

/**
 * tk_catalog_config.xml 中某个目录下的一项配置。
 */
public class CatalogBean {
    private final String value;

    public CatalogBean(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
