package com.jalvirex.android.rxandmvplib.jsonbean;

import java.util.List;

/**
 * 应答公共字段加 results 列表。
 */
public class BaseResultBean<T> {
    private String error_no;
    private String error_info;
    private String dsName;
    private List<T> results;

    public String getError_no() {
        return error_no;
    }

    public void setError_no(String error_no) {
        this.error_no = error_no;
    }

    public String getError_info() {
        return error_info;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }
}
