package com.jalvirex.fxc.tchat.data;

import java.io.Serializable;

/**
 * 视频房间中的用户（坐席）。
 */
public class UserBean implements Serializable {
    private final String userId;

    public UserBean(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
