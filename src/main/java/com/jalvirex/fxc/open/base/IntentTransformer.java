package com.jalvirex.fxc.open.base;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * H5 调用原生时传入的参数（由 Gson 从消息 JSON 转换），在原生页面间传递。
 * requestParam 等请求参数为 "a=1&b=2" 形式的表单参数。
 */
public class IntentTransformer implements Serializable {
    private String moduleName;
    private String url;
    private String userId;
    private String userName;
    private String orgId;
    private String imgType;
    private String fileUploadKey;
    private String action;
    private String isAlbum = "false";
    private String shortestTime;
    private String longestTime;
    private String requestParam;
    private String requestParamFace;
    private String requestParamVideo;
    private String requestParamSingle;
    private int mRoomId;

    public String getModuleName() {
        return moduleName;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getImgType() {
        return imgType;
    }

    public String getFileUploadKey() {
        return fileUploadKey;
    }

    public String getAction() {
        return action;
    }

    public String getIsAlbum() {
        return isAlbum;
    }

    public String getShortestTime() {
        return shortestTime;
    }

    public String getLongestTime() {
        return longestTime;
    }

    public String getRequestParam() {
        return requestParam;
    }

    public String getRequestParamFace() {
        return requestParamFace;
    }

    public String getRequestParamVideo() {
        return requestParamVideo;
    }

    public String getRequestParamSingle() {
        return requestParamSingle;
    }

    public int getmRoomId() {
        return mRoomId;
    }

    public void setmRoomId(int mRoomId) {
        this.mRoomId = mRoomId;
    }

    /** 上传等请求的基础参数：requestParam 中的各项 */
    public HashMap<String, String> createParameterMap() {
        return parseParams(requestParam);
    }

    /** 把 "a=1&b=2" 解析为参数表 */
    public static HashMap<String, String> parseParams(String params) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(params)) {
            return map;
        }
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }
}
