package com.android.thinkive.framework.network.packet.handler;

import com.android.thinkive.framework.network.packet.SpeedPacket;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 测速应答：包头同 SpeedPacket（int 消息类型，int 包体长度）；包体 1 字节站点状态，1 为可用。
 * 消息类型不是测速类型时视为站点不可用。
 */
public class SpeedPacketHandler implements IPacketHandler {
    private static final int HEADER_LENGTH = 8;
    private int msgType;
    private int dataLength;
    private boolean siteEnabled;

    public SpeedPacketHandler(InputStream inputStream) {
        // 包头、包体由调用方从该输入流读出后交给本类解析
    }

    @Override
    public int returnHeaderLength() {
        return HEADER_LENGTH;
    }

    @Override
    public void parseHeaderData(byte[] header) {
        ByteBuffer buffer = ByteBuffer.wrap(header);
        msgType = buffer.getInt();
        dataLength = buffer.getInt();
    }

    @Override
    public int returnDataLength() {
        return dataLength;
    }

    @Override
    public void parseBodyData(ByteBuffer body, String charsetName) {
        siteEnabled = body.remaining() > 0 && body.get() == 1;
    }

    public boolean returnSiteEnabled() {
        return msgType == SpeedPacket.SPEED_MSG_TYPE && siteEnabled;
    }
}
