package com.jalvirex.fxc.open.base.data;

import java.util.List;

/**
 * 影像上传应答：error_no、error_info 和 results，每条结果含 secret 与 filepath。
 */
public class FileUploadResponse {
    private String error_no;
    private String error_info;
    private List<FileUploadResponse> results;
    private String secret;
    private String filepath;

    public String getError_no() {
        return error_no;
    }

    public String getError_info() {
        return error_info;
    }

    public List<FileUploadResponse> getResults() {
        return results;
    }

    public String getSecret() {
        return secret;
    }

    public String getFilepath() {
        return filepath;
    }
}
