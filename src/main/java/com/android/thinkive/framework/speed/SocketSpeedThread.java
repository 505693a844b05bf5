/*
 * Measures how quickly one socket address answers. The thread connects, sends a speed packet,
 * reads the reply header and body through a SpeedPacketHandler, and reports the elapsed
 * milliseconds in a SocketSpeedResponse through the listener. At construction the target may be
 * swapped for a routed site held in SpeedHelper's off-network map. Failures are not thrown: they
 * are reported as fixed durations, one for connection or I/O errors and one for bad or disabled
 * replies. Callers start it as a thread, and all the work happens in run.
 */
package com.android.thinkive.framework.speed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.network.packet.SpeedPacket;
import com.android.thinkive.framework.network.packet.handler.IPacketHandler;
import com.android.thinkive.framework.network.packet.handler.SpeedPacketHandler;
import com.android.thinkive.framework.util.ArrayUtil;
import com.android.thinkive.framework.util.FormatUtil;
import com.android.thinkive.framework.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;

public class SocketSpeedThread extends Thread {
    /**
     * 默认最短测速时间
     */
    public static final int MIN_PRIORITY = 10000;
    /**
     * 默认地址不可用时间
     */
    public static final int INVALID_URL_SPEED_MILLIS = 10000;
    /**
     * 返回数据异常地址不可用时间
     */
    public static final int DATA_EXCEPTION_URL_SPEED_MILLIS = 9999;
    /**
     * Filled in by run and by both failure paths, then passed to the listener. The three-argument
     * constructor lets a caller supply its own instance, whose urlAddress is overwritten with the
     * resolved address.
     */
    private final SocketSpeedResponse mSocketSpeedResponse;
    @NonNull
    private final String mUrlAddress;
    @NonNull
    private final SocketSpeedListener mSocketSpeedListener;

    /**
     * Read from config once per thread and used as both the connect timeout and the read timeout,
     * so a silent server makes a read fail after this many milliseconds instead of blocking.
     */
    private int speedTime;


    public SocketSpeedThread(@NonNull String urlAddress, @NonNull SocketSpeedListener listener) {
        String siteOffQueueValue = SpeedHelper.getSiteOffQueueValue(urlAddress);
        // A non-empty entry in SpeedHelper's site-off map replaces the given address, so both the
        // test and the reported urlAddress use the routed site.
        mUrlAddress = !TextUtils.isEmpty(siteOffQueueValue) ? siteOffQueueValue : urlAddress;
        mSocketSpeedListener = listener;
        mSocketSpeedResponse = new SocketSpeedResponse();
        mSocketSpeedResponse.urlAddress = mUrlAddress;
        speedTime = ConfigManager.getInstance().getSocketAddressBean().getSpeedTime();
    }

    public SocketSpeedThread(@NonNull String urlAddress, @NonNull SocketSpeedResponse socketSpeedResponse, @NonNull SocketSpeedListener listener) {
        String siteOffQueueValue = SpeedHelper.getSiteOffQueueValue(urlAddress);
        mUrlAddress = !TextUtils.isEmpty(siteOffQueueValue) ? siteOffQueueValue : urlAddress;
        mSocketSpeedListener = listener;
        mSocketSpeedResponse = socketSpeedResponse;
        mSocketSpeedResponse.urlAddress = mUrlAddress;
        speedTime = ConfigManager.getInstance().getSocketAddressBean().getSpeedTime();
    }

    @Override
    public void run() {
        Socket socket = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            //解析地址获取主机
            String netHost = FormatUtil.formatUrlToHost(mUrlAddress);
            //解析地址获取端口号
            int port = FormatUtil.formatUrlToPort(mUrlAddress);

            socket = new Socket();
            // With this timeout set, a stalled read throws an IOException that ends in invalidUrl
            // rather than hanging the thread.
            socket.setSoTimeout(speedTime);
            // The clock starts before connect, so spentMillis covers connecting, sending and
            // reading the whole reply.
            long startSocketTime = System.currentTimeMillis();
            SocketAddress endpoint = new InetSocketAddress(netHost, port);
            socket.connect(endpoint, speedTime);
            is = socket.getInputStream();
            os = socket.getOutputStream();

            new SpeedPacket().sendPacket(os);

            SpeedPacketHandler packetHandler = new SpeedPacketHandler(is);
            //包头处理
            int headerCode = handlerPacketHeader(is, packetHandler);
            // A value of -1 means the stream ended before the full header arrived. Such a reply
            // counts as bad data (9999) rather than a connection failure (10000).
            if(headerCode == -1) { //返回异常数据
                dataExceptionUrl(new com.android.thinkive.framework.network.socket.SocketException("包头数据长度为-1"));
                return;
            }

            //包体处理
            int bodyCode = handlerPacketBody(is, packetHandler);
            if(bodyCode == -1) { //返回异常数据
                dataExceptionUrl(new com.android.thinkive.framework.network.socket.SocketException("包体数据长度为-1"));
                return;
            }
            // A complete reply is still rejected when the handler reports the site as disabled,
            // and no measured time is recorded.
            if (!packetHandler.returnSiteEnabled()) {//如果服务器设置地址不可用
                dataExceptionUrl(new com.android.thinkive.framework.network.socket.SocketException("地址被设置为不可用！"));
                return;
            }
            long spentTime = System.currentTimeMillis() - startSocketTime;
            Log.d(String.format("socket测速，测速地址：%s成功！所花时间：%s", mUrlAddress, String.valueOf(spentTime)));
            mSocketSpeedResponse.spentMillis = spentTime;
            mSocketSpeedListener.onSocketSpeedResponse(mSocketSpeedResponse);

        } catch (SocketException e) {
            e.printStackTrace();
            invalidUrl(e);
        } catch (IOException e) {
            e.printStackTrace();
            invalidUrl(e);
        } catch (Exception e) {
            e.printStackTrace();
            invalidUrl(e);
        } finally {
            // Each close is tried separately so that one failing close does not skip the others.
            // Close errors are ignored.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
            }
            try {
                if (socket != null)
                    socket.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 包头数据处理
     *
     * @param is
     * @param packetHandler
     *
     * @throws IOException
     */
    public int handlerPacketHeader(InputStream is, IPacketHandler packetHandler) throws IOException {

        // Fills a buffer of exactly the handler's header length, looping because one read may
        // return fewer bytes. Each new temp array is sized to the bytes still missing, so a read
        // never takes bytes past the header. For example, with a 16-byte header a first read of 10
        // makes temp 6 bytes long; a second read of 6 brings byteSum to 16, and the header is
        // parsed.
        int readCount = 0;
        int byteSum = 0;
        int packetHeaderLength = packetHandler.returnHeaderLength();
        ByteBuffer buffer = ByteBuffer.allocate(packetHeaderLength);
        byte[] temp = new byte[packetHeaderLength];
        while ((readCount = is.read(temp)) != -1) {
            buffer.put(ArrayUtil.cutArray(temp, 0, readCount));
            byteSum += readCount;
            if (byteSum == packetHeaderLength) {
                break;
            }
            temp = new byte[packetHeaderLength - byteSum];
        }
        // The stream ended before every header byte arrived, so the header is left unparsed and -1
        // tells run to report bad data. Otherwise the return is the count of the last read.
        if (readCount == -1) {
            return readCount;
        }
        packetHandler.parseHeaderData(buffer.array());
        return readCount;
    }

    /**
     * 包体数据处理
     *
     * @param is
     * @param packetHandler
     *
     * @throws Exception
     */
    public int handlerPacketBody(InputStream is, IPacketHandler packetHandler) throws Exception {
        // Reads exactly the body length given by the parsed header, in chunks of at most 8192
        // bytes. Each read is capped at what remains, so no bytes beyond the body are consumed.
        // For example, a length of 20000 reads up to 8192, 8192, then 3616. With a length of zero
        // or less nothing is read and 0 is returned, which run treats as success.
        int readCount = 0;
        int packetBodyLength = packetHandler.returnDataLength();
        if (packetBodyLength > 0) {
            byte[] temp = new byte[Math.min(packetBodyLength, 8192)];
            ByteArrayOutputStream bodyStream = new ByteArrayOutputStream(temp.length);
            int byteSum = 0;
            while ((readCount = is.read(temp, 0, Math.min(temp.length, packetBodyLength - byteSum))) != -1) {
                bodyStream.write(temp, 0, readCount);
                byteSum += readCount;
                if (byteSum == packetBodyLength) {
                    break;
                }
            }
            // The stream ended early, so the partial body is discarded without being parsed.
            if (readCount == -1) {
                return readCount;
            }
            ByteBuffer buffer = ByteBuffer.wrap(bodyStream.toByteArray());
            packetHandler.parseBodyData(buffer, null);
        }
        return readCount;
    }

    /**
     * 测速地址无效
     *
     * @param exception
     */
    private void invalidUrl(Exception exception) {
        // Connection and I/O failures get 10000 ms, one more than the bad-data value, so a
        // listener can tell the two kinds apart from spentMillis alone.
        mSocketSpeedResponse.spentMillis = INVALID_URL_SPEED_MILLIS;
        Log.w(String.format("socket测速，测速地址：%s失败！原因是：%s", mUrlAddress, exception.getMessage()));
        mSocketSpeedListener.onSocketSpeedResponse(mSocketSpeedResponse);
    }

    /**
     * 服务器返回数据不合法
     * 包头、包体数据长度为-1，或地址被设置为不可用
     *
     * @param exception
     */
    private void dataExceptionUrl(Exception exception) {
        // A truncated header or body, or a site the server marks disabled, gets 9999 ms.
        mSocketSpeedResponse.spentMillis = DATA_EXCEPTION_URL_SPEED_MILLIS;
        Log.w(String.format("socket测速，测速地址：%s失败！原因是：%s", mUrlAddress, exception.getMessage()));
        mSocketSpeedListener.onSocketSpeedResponse(mSocketSpeedResponse);
    }

    /**
     * 测速回调监听
     */
    public interface SocketSpeedListener {
        /**
         * Invoked on the speed thread that ran the test, with the response already filled in.
         */
        void onSocketSpeedResponse(@NonNull SocketSpeedResponse socketSpeedResponse);
    }

    /**
     * 测速返回信息
     */
    public static class SocketSpeedResponse {
        /**
         * Url地址
         */
        public String urlAddress;

        /**
         * 花费时间
         */
        public long spentMillis;

        /**
         * 优先级
         */
        public long priority;

        @Override
        public String toString() {
            return "{" +
                    "urlAddress='" + urlAddress + '\'' +
                    ", spentMillis=" + spentMillis + '\'' +
                    ", priority=" + priority +
                    '}';
        }
    }
}
