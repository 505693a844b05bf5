package com.jalvirex.android.rxandmvplib.jsonbean;

/**
 * 应答的公共字段。
 */
public class BaseJsonbean {
    private String error_no;
    private String error_info;
    private String dsName;

    public String getError_no() {
        return error_no;
    }

    public String getError_info() {
        return error_info;
    }

    public String getDsName() {
        return dsName;
    }
}
