package com.android.thinkive.framework.message;

import org.json.JSONObject;

/**
 * H5与原生之间的消息：目标模块名、功能号和JSON内容。
 */
public class AppMessage {
    private final String moduleName;
    private final int msgId;
    private final JSONObject content;

    public AppMessage(String moduleName, int msgId, JSONObject content) {
        this.moduleName = moduleName;
        this.msgId = msgId;
        this.content = content == null ? new JSONObject() : content;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getMsgId() {
        return msgId;
    }

    public JSONObject getContent() {
        return content;
    }
}
