package com.android.thinkive.framework.network.socket;

import com.android.thinkive.framework.network.RequestBean;

/**
 * Socket 请求：urlName 为接口名称，请求头含 companyId、systemId、msgType。
 */
public class SocketRequestBean extends RequestBean {
    private SocketType socketType;

    public void setSocketType(SocketType socketType) {
        this.socketType = socketType;
    }
}
