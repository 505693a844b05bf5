package com.android.thinkive.framework.module;

/**
 * 模块之间的消息：消息号、动作、来源和目标模块。
 */
public class ModuleMessage {
    private String msgNo;
    private int action;
    private String toModule;
    private String fromModule;

    public String getMsgNo() {
        return msgNo;
    }

    public void setMsgNo(String msgNo) {
        this.msgNo = msgNo;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getToModule() {
        return toModule;
    }

    public void setToModule(String toModule) {
        this.toModule = toModule;
    }

    public void setFromModule(String fromModule) {
        this.fromModule = fromModule;
    }
}
