/*
 * Sends one trade request over a socket and turns the reply back into fields of that request. A
 * session key is set up first with a challenge packet encrypted under the configured public key.
 * The request is then packed and encrypted with a sequence number, a length-framed reply is read,
 * and the reply is decrypted and unpacked; error flags in the reply become exceptions. The server
 * index, key flag and sequence counter are static, so every task shares them. `sendRequest` and
 * the socket-error branch of `onFailure` hold one static lock while they use them. A failure drops
 * the session, and a retryable command moves on to the next server in the cached list.
 */
package lthj.exchangestock.trade.network;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

import lombok.SneakyThrows;
import lthj.exchangestock.common.security.codec.KeyCodec;
import lthj.exchangestock.common.utils.ErrorLogger;
import lthj.exchangestock.trade.device.NetworkState;
import lthj.exchangestock.trade.config.AppConfig;
import lthj.exchangestock.trade.config.TradeConfig;
import lthj.exchangestock.trade.exception.CanceledException;
import lthj.exchangestock.trade.jni.TradeProxy;
import lthj.exchangestock.trade.listener.ErrorHandler;
import lthj.exchangestock.trade.net.request.BasePacket;
import lthj.exchangestock.trade.net.request.ChallengeRequest;
import lthj.exchangestock.trade.net.request.TraderInfoRequest;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.utils.TimeUtil;
import lthj.exchangestock.trade.view.PullDownView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTask<ContextType extends Context> extends NetworkTask<ContextType> {
    private BasePacket request;
    private SocketConnection connection;
    /**
     * Shared position in `serverIps`/`serverPorts`. It returns to 0 when a `TraderInfoRequest` is
     * built, when `stopPullView` reloads a changed list, and when `checkRetry` runs out of
     * servers.
     */
    private static int serverIndex = 0;
    /**
     * Set only in the `catch` block of `sendRequest` and read right after by `checkRetry`.
     */
    private boolean canRetry = false;
    private ErrorHandler listener;

    private String[] serverIps = null;
    private Integer[] serverPorts = null;

    /**
     * True once `verifyKeys` has accepted the challenge reply. `reset` clears it, which forces a
     * new exchange before the next packed request.
     */
    public static boolean keyExchanged = false;
    /**
     * Bumped before each packet is packed and wrapped modulo 9999, so it stays in 0..9998.
     */
    public static Integer packetSeq = 0;
    private static final Object keyLock = new Object();

    public RequestTask(ContextType context, BasePacket request, ErrorHandler listener,
                       ProgressTask.DialogTiming dialogTiming, PullDownView mPullDownView) {
        super(context, request, dialogTiming, mPullDownView, request.isShowNoNetWorkDialog);
        this.request = request;
        this.listener = listener;
        // Despite its name, this loads the server address arrays that `sendRequest` indexes.
        stopPullView();
        // A `TraderInfoRequest` always starts again from the first server.
        if (request instanceof TraderInfoRequest) {
            serverIndex = 0;
        }
    }

    /**
     * 发送数据包，获取返回数据，解包，解密，异常控制，全部在这里。
     *
     * @return Result of the operation of issue request.
     */
    @Override
    protected ProgressTask.TaskResult sendRequest() {
        synchronized (keyLock) {
            connection = SocketConnection.getInstance(15000);
            try {
                // A `TraderInfoRequest` throws away any session and connection, so the next step
                // runs a new key exchange on a new connection.
                if (request instanceof TraderInfoRequest) {
                    reset();
                    connection.close();
                }
                long nowTime = System.currentTimeMillis();
                long tempTime = TradeConfig.getInstance().getLastRequestTime();
                // A gap of more than 120000 ms since the last success also drops the session. For
                // example, a last success at t and a send at t+130000 resets it. The value -1
                // means no time is recorded, so the reset runs only once until the next success.
                if (tempTime != -1 && (nowTime - tempTime) > 120000L) {
                    TradeConfig.getInstance().setLastRequestTime(-1);
                    reset();
                    connection.close();
                }
                // May run the key exchange first, on the same connection and server.
                byte[] requestBytes = packRequest();
                DataInputStream ins;
                ins = connection.sendAndReceive(requestBytes, serverIps[serverIndex], serverPorts[serverIndex]);
                // A null stream fails at once, without trying another server.
                if (ins == null) return ProgressTask.TaskResult.UNEXPECTED_FAILUR;
                byte[] bytes = readBody(ins);
                unpackResponse(bytes);

            } catch (Exception e) {
                ErrorLogger.logError(TAG, "socket :" + request + " listener:" + listener);
                ErrorLogger.logException(e);
                request.isExceptionError = true;
                lastException = e;

                reset();
                connection.close();

                // Any failure discards the key and the connection. The command types listed here
                // are never retried on another server.
                canRetry = (request.cmdType != 1201 && request.cmdType != 1103
                        && request.cmdType != 1602 && request.cmdType != 1603 && request.cmdType != 1401 && request.cmdType != 1730 && request.cmdType != 1817 && request.cmdType != 1820);
                return checkRetry();
            }
            return ProgressTask.TaskResult.SUCCESSFUL;
        }
    }

    /**
     * With three servers, failures move the index 0→1→2 and each returns `TRY_AGAIN`. A failure at
     * index 2 sets it back to 0 and returns a failure. A null list throws inside the `try`, is
     * logged, and also fails.
     */
    private ProgressTask.TaskResult checkRetry() {
        try {
            int len = serverIps.length;
            if (serverIndex < len - 1 && canRetry) {
                // Retry with the next server
                serverIndex++;
                return ProgressTask.TaskResult.TRY_AGAIN;
            }
            serverIndex = 0;
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return ProgressTask.TaskResult.UNEXPECTED_FAILUR;
    }

    @SneakyThrows
    private void unpackResponse(byte[] bytes) {
        if (request != null) {

            // A null result means the reply could not be decrypted. The session is reset so the
            // next send sets up a new key.
            byte[] result = TradeProxy.getInstance().unpackAndDecrypt(bytes, bytes.length);
            if (result == null) {
                reset();
                throw new TradeException("网络连接已断开，请进入交易界面重新登录。");
            }
            request.unpack(result, 0, bytes.length, packetSeq);

        }
        // The request-type/response-code error is checked first. The general error message is
        // raised only when `resCode` is non-zero and the request is not a `TraderInfoRequest`.
        if (request.bIsReqTypeANDResCodeErrMsg) {
            throw new TradeException(request.m_strReqTypeANDResCodeErrMsg);
        }
        if (request.bIsErrMsg && !(request instanceof TraderInfoRequest)
                && request.resCode != 0) {
            throw new TradeException(request.m_strErrMsg);
        }
    }

    private byte[] packRequest() {
        byte[] requestBytes = null;
        // Exchange encryption key.
        if (ensureKeyExchanged()) {
            // Pack request bytes.
            incrementSequence();
            TradeProxy tradePlugin = TradeProxy.getInstance();
            int headerLength = request.GetHeadLength();
            byte[] packBytes = request.pack1(packetSeq);
            requestBytes = tradePlugin.packAndEncrypt(packBytes, headerLength, packBytes.length);
        }

        return requestBytes;
    }

    /**
     * `handleKeyExchange` either returns true or throws, so this method returns false only if that
     * contract changes.
     */
    private boolean ensureKeyExchanged() {
        ErrorLogger.logDebug("****initVerify*****");
        if (!keyExchanged) {
            byte[] packetBytes = packKeyExchange();
            keyExchanged = handleKeyExchange(sendKeyExchange(packetBytes));

        }

        return keyExchanged;
    }

    @SneakyThrows
    private byte[] sendKeyExchange(byte[] packetBytes) {
        connection = SocketConnection.getInstance(15000);
        DataInputStream ins = connection.sendAndReceive(packetBytes, serverIps[serverIndex], serverPorts[serverIndex]);
        return readBody(ins);
    }

    @SneakyThrows
    private byte[] packKeyExchange() {
        // The device id is stored before the challenge packet is built.
        applyDeviceId();
        BasePacket challengereq = new ChallengeRequest(true);
        incrementSequence();
        byte[] cmdbufer = challengereq.pack(packetSeq);
        TradeProxy tradeProxy = TradeProxy.getInstance();

        // Public key bytes follow a 4-byte prefix in the decoded key data
        byte[] keybufer = KeyCodec.decode(TradeConfig.getInstance().publicKey
                .getBytes("ISO-8859-1"), 0);
        // Copies decoded bytes 4..131, so the decoded key must be at least 132 bytes long or the
        // copy throws `ArrayIndexOutOfBoundsException`.
        byte[] pubkeybufer = new byte[128];
        for (int i = 0, len = pubkeybufer.length; i < len; i++) {
            pubkeybufer[i] = keybufer[i + 4];
        }
        tradeProxy.setPublicKey(pubkeybufer, pubkeybufer.length, false);
        tradeProxy.setImsgfalg(0);
        byte[] buffer = tradeProxy.packAndEncryptKey(cmdbufer, cmdbufer.length, packetSeq);
        // Copies the encrypted buffer into a new array through a byte stream.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(bos);
        dataOut.write(buffer, 0, buffer.length);
        byte[] b = bos.toByteArray();
        dataOut.close();
        bos.close();
        return b;
    }

    /**
     * Reply frame: 100 bytes skipped, then a 10-byte decimal length, then that many body bytes.
     * For example, "0000000256" reads 256 bytes. The length text is decoded in the platform
     * charset. Non-digit text makes `parseInt` throw, a negative length throws `IOException`, and
     * zero returns an empty array.
     */
    @SneakyThrows
    protected byte[] readBody(DataInputStream ins) {
        ins.skipBytes(100);
        byte[] length = new byte[10];
        ins.readFully(length, 0, 10);
        // read the body data
        int len = Integer.parseInt(new String(length));
        ErrorLogger.logDebug("length:" + len);
        if (len < 0) {
            throw new IOException("Invalid body length: " + len);
        }
        // the buffer grows with the data actually received
        ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(len, 8192));
        byte[] chunk = new byte[8192];
        int remaining = len;
        while (remaining > 0) {
            // `read` may return fewer bytes than asked for, so the loop runs until `remaining`
            // reaches 0. A closed stream before that point is an `EOFException`.
            int read = ins.read(chunk, 0, Math.min(chunk.length, remaining));
            if (read < 0) {
                throw new EOFException("Unexpected end of stream");
            }
            body.write(chunk, 0, read);
            remaining -= read;
        }
        return body.toByteArray();
    }

    @SneakyThrows
    private boolean handleKeyExchange(byte[] bytes) {
        boolean result = false;
        if (bytes != null) {
            result = verifyKeys2(bytes);
        }
        keyExchanged = result;
        if (!result) {
            // 密钥交换失败
            reset();
            throw new KeyExchangeException("密钥交换失败!");
        }
        return keyExchanged;
    }

    private boolean verifyKeys2(byte[] result) {
        return TradeProxy.getInstance().verifyKeys(result, result.length);
    }

    private void incrementSequence() {
        // The value wraps from 9998 to (9998+1)%9999 = 0. The counter is a shared boxed `Integer`
        // with no lock of its own.
        packetSeq += 1;
        packetSeq = packetSeq % 9999;
    }

    private void applyDeviceId() {
        // The device id is the account password when it is non-empty. Otherwise it is the cached
        // account, through `StringUtils.valueOrDefault` with the fallback "DEVICEIDISNULL".
        if (AppConfig.accountPassword == null || "".equals(AppConfig.accountPassword)) {
            TradeConfig.getInstance().setDeviceId(StringUtils.valueOrDefault(AppConfig.cachedAccount, "DEVICEIDISNULL"));
        } else {
            TradeConfig.getInstance().setDeviceId(AppConfig.accountPassword);
        }
    }

    /**
     * Nothing loads when `serverListJson` is null. This instance ends up sharing the `AppConfig`
     * arrays, not copies of them.
     */
    public void stopPullView() {
        String serverJson = TradeConfig.getInstance().serverListJson;
        // Load server addresses and ports from the cached server list JSON
        if (serverJson != null) {
            // Runs only when this instance already holds a list that differs from `AppConfig`. A
            // newly built task has null `serverIps`, so it skips this block.
            if (serverIps != null
                    && !Arrays.equals(serverIps, AppConfig.serverIps)) {
                try {
                    JSONArray ar = new JSONArray(serverJson);
                    if (AppConfig.serverIps == null
                            || AppConfig.serverPorts == null) {
                        AppConfig.serverIps = new String[ar.length()];
                        AppConfig.serverPorts = new Integer[ar.length()];
                    }
                    // Each element needs a string "ip" and an int "port". A `JSONException` is
                    // logged and may leave the arrays only partly filled.
                    for (int i = 0; i < ar.length(); i++) {
                        JSONObject obj = (JSONObject) ar.get(i);
                        AppConfig.serverIps[i] = (String) obj.get("ip");
                        AppConfig.serverPorts[i] = obj.getInt("port");
                    }
                } catch (JSONException e) {
                    ErrorLogger.logException(e);
                }
                serverIndex = 0;
                serverIps = AppConfig.serverIps;
                serverPorts = AppConfig.serverPorts;
            }

            // JSON is parsed here only when neither `AppConfig` array exists yet.
            if (AppConfig.serverIps == null && AppConfig.serverPorts == null) {
                serverJson = TradeConfig.getInstance().serverListJson;
                if (serverJson != null) {
                    try {
                        JSONArray ar = new JSONArray(serverJson);
                        if (AppConfig.serverIps == null
                                || AppConfig.serverPorts == null) {
                            AppConfig.serverIps = new String[ar.length()];
                            AppConfig.serverPorts = new Integer[ar.length()];
                        }
                        for (int i = 0; i < ar.length(); i++) {
                            JSONObject obj = (JSONObject) ar.get(i);
                            AppConfig.serverIps[i] = (String) obj.get("ip");
                            AppConfig.serverPorts[i] = obj.getInt("port");
                        }
                    } catch (JSONException e) {
                        ErrorLogger.logException(e);
                    }
                }
            }
            serverIps = AppConfig.serverIps;
            serverPorts = AppConfig.serverPorts;
        }
    }

    /**
     * The `SocketException` subclasses `ConnectException` and `NoRouteToHostException` are tested
     * before `SocketException` itself, so they get their own message. `SocketTimeoutException` and
     * `UnknownHostException` are not `SocketException`s.
     */
    @Override
    protected void onFailure(Exception e) {
        super.onFailure(e);
        updateSessionTime();
        if (e != null) {
            ErrorLogger.logException(e);
            String msg = "";
            if (e instanceof CanceledException) {
                msg = "请求已撤销";
            } else if (e instanceof NetworkException) {
                msg = "网络错误，请检查网络设置";
            } else if (e instanceof ServerException) {
                msg = e.getMessage();
            } else if (e instanceof SocketTimeoutException) {
                msg = "网络不佳，请重新尝试获取";
            } else if (e instanceof ConnectException) {
                msg = "服务器正忙，请稍后尝试。[400]";
            } else if (e instanceof NoRouteToHostException) {
                msg = "服务器正忙，请稍后尝试。[400]";
            } else if (e instanceof SocketException) {
                msg = "网络不佳，请重新尝试获取";
                // When the network is up, a socket error clears the message and redoes the key
                // exchange under the lock. The user sees a message only if that exchange throws.
                if (NetworkState.isNetworkAvailable()) {
                    msg = "";
                    synchronized (keyLock) {
                        connection.close();
                        reset();
                        try {
                            ensureKeyExchanged();
                        } catch (Exception e1) {
                            msg = "网络不佳，请重新尝试获取";
                        }
                    }
                }
            } else if (e instanceof UnknownHostException) {
                msg = "服务器正忙，请稍后尝试。[400]";
            } else {
                msg = "网络不佳，请重新尝试获取";
            }
            // An empty message shows nothing. Otherwise the listener gets it if both the listener
            // and the request exist; if not, it is shown as an empty-state message.
            if ((listener != null) && request != null && !TextUtils.isEmpty(msg)) {
                listener.handleError(msg, request);
            } else if (!TextUtils.isEmpty(msg)) {
                showEmptyMessage(msg);
            }
        }
    }

    @Override
    protected void onSuccess() {
        super.onSuccess();
        updateSessionTime();
        // This time is what the 120000 ms idle check in `sendRequest` compares against.
        TradeConfig.getInstance().setLastRequestTime(System.currentTimeMillis());
        if (listener != null && request != null) {
            listener.handleResult(request);
            // The update-time text changes only when a listener handled the result.
            AppConfig.lastUpdateText = "最后更新：" + TimeUtil.now();
        }
    }

    public void updateSessionTime() {
        if (NetworkState.isNetworkAvailable()) {
            long nowTime = System.currentTimeMillis();
            TradeConfig.getInstance().setSessionTime(nowTime);
        } else {
            // -1 marks that no network was available when the session time was recorded.
            TradeConfig.getInstance().setSessionTime(-1);
        }
    }

    /**
     * Clears the shared sequence and key flag for every task, so the next packed request starts
     * with a new key exchange.
     */
    public void reset() {
        packetSeq = 0;
        keyExchanged = false;
    }

}
