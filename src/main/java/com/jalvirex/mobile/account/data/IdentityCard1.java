package com.jalvirex.mobile.account.data;

import java.util.List;

/**
 * 身份证识别应答：error_no、error_info 和 results。
 */
public class IdentityCard1 {
    private String error_no;
    private String error_info;
    private List<IdentityCard> results;

    public String getError_no() {
        return error_no;
    }

    public String getError_info() {
        return error_info;
    }

    public List<IdentityCard> getResults() {
        return results;
    }
}
