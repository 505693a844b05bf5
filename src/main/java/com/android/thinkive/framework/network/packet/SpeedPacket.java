package com.android.thinkive.framework.network.packet;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 测速请求包：8 字节包头（int 消息类型 SPEED_MSG_TYPE，int 包体长度 0），大端字节序。
 */
public class SpeedPacket {
    /** 测速消息类型 */
    public static final int SPEED_MSG_TYPE = 9999;

    public void sendPacket(OutputStream os) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(8);
        header.putInt(SPEED_MSG_TYPE);
        header.putInt(0);
        os.write(header.array());
        os.flush();
    }
}
