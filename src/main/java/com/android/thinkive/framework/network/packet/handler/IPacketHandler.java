package com.android.thinkive.framework.network.packet.handler;

import java.nio.ByteBuffer;

/**
 * 应答包解析：先按包头长度读包头，再按包头给出的长度读包体。
 */
public interface IPacketHandler {
    int returnHeaderLength();

    void parseHeaderData(byte[] header);

    int returnDataLength();

    void parseBodyData(ByteBuffer body, String charsetName) throws Exception;
}
