package com.example.stub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import SevenZip.Compression.LZMA.Encoder;

/**
 * Stand-in for the brokerage trading server that the trading module (lthj.exchangestock) reaches
 * over its binary socket protocol (RequestTask, SocketConnection, BasePacket). A trading server is
 * not rebuilt: this one listens on the stub.ip address (127.0.0.1 unless set) on a free port, does
 * the key exchange of the protocol and answers each command with what a caller registered for it
 * (reply or replyError), else with result code 9999. It records every packet it receives.
 *
 * Frames are those of the TradeProxy stand-in (stubs/java): a 100-byte header, a 10-digit body
 * length and the body. Reply packets are laid out the way BasePacket.unpack reads them: sequence
 * (4), command (4), result code (4), 32 reserved bytes, then the error text, or for result 0 the
 * body compressed with LZMA (4-byte size, 5 property bytes, data; command 904 uncompressed).
 *
 * Robolectric loads this class once per sandbox, so the server and its state live in JDK objects
 * kept in the system properties and are shared by every copy of the class.
 */
public final class TradingServer {

    private static final String KEY = "stub.tradingserver.state";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset ASCII = Charset.forName("ISO-8859-1");

    private TradingServer() {
    }

    /** Starts the server once per JVM; later calls only return. */
    public static synchronized void start() {
        if (System.getProperties().get(KEY) != null) {
            return;
        }
        final Map<String, Object> state = new ConcurrentHashMap<>();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            state.put("keys", generator.generateKeyPair());
            state.put("replies", new ConcurrentHashMap<Integer, String[]>());
            state.put("requests", Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
            final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName(System.getProperty("stub.ip", "127.0.0.1")));
            state.put("address", server.getInetAddress().getHostAddress() + ":" + server.getLocalPort());
            Thread acceptor = new Thread(() -> {
                while (true) {
                    try {
                        final Socket socket = server.accept();
                        Thread t = new Thread(() -> serve(socket, state), "trading-stub-connection");
                        t.setDaemon(true);
                        t.start();
                    } catch (Exception e) {
                        return;
                    }
                }
            }, "trading-stub");
            acceptor.setDaemon(true);
            acceptor.start();
        } catch (Exception e) {
            throw new IllegalStateException("trading-server stand-in did not start", e);
        }
        System.getProperties().put(KEY, state);
    }

    @SuppressWarnings("unchecked")
    private static void serve(Socket socket, Map<String, Object> state) {
        Map<Integer, String[]> replies = (Map<Integer, String[]>) state.get("replies");
        List<Map<String, Object>> requests = (List<Map<String, Object>>) state.get("requests");
        KeyPair keys = (KeyPair) state.get("keys");
        SecretKeySpec sessionKey = null;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] header = new byte[100];
                try {
                    in.readFully(header);
                } catch (EOFException end) {
                    return;
                }
                byte[] len = new byte[10];
                in.readFully(len);
                byte[] body = new byte[Integer.parseInt(new String(len, ASCII).trim())];
                in.readFully(body);
                String head = new String(header, ASCII);
                char kind = head.charAt(4);
                String seq;
                int cmd;
                String text;
                if (kind == 'K') {
                    Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                    sessionKey = new SecretKeySpec(rsa.doFinal(Arrays.copyOf(body, 128)), "AES");
                    text = new String(aes(Cipher.DECRYPT_MODE, sessionKey, Arrays.copyOfRange(body, 128, body.length)), UTF8);
                    seq = head.substring(5, 9);
                    cmd = Integer.parseInt(field(text, "funcid"));
                } else if (kind == 'D' && sessionKey != null) {
                    int clear = Integer.parseInt(head.substring(9, 13));
                    String packetHeader = new String(body, 0, clear, ASCII);
                    cmd = Integer.parseInt(packetHeader.substring(8, 12));
                    seq = packetHeader.substring(12, 16);
                    text = new String(aes(Cipher.DECRYPT_MODE, sessionKey, Arrays.copyOfRange(body, clear, body.length)), UTF8);
                } else {
                    return;
                }
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("kind", String.valueOf(kind));
                record.put("cmd", cmd);
                record.put("seq", seq);
                record.put("body", text);
                requests.add(record);

                String[] reply = replies.get(cmd);
                int code;
                String replyText;
                if (kind == 'K') {
                    // the challenge: 16 random bytes, unless a caller registered a refusal
                    code = reply == null ? 0 : Integer.parseInt(reply[0]);
                    replyText = reply == null || code == 0 ? null : reply[1];
                } else if (reply == null) {
                    code = 9999;
                    replyText = "功能号" + cmd + "未登记应答";
                } else {
                    code = Integer.parseInt(reply[0]);
                    replyText = reply[1];
                }
                byte[] payload;
                if (kind == 'K' && code == 0) {
                    byte[] challenge = new byte[16];
                    new SecureRandom().nextBytes(challenge);
                    payload = packet(seq, cmd, 0, challenge);
                } else {
                    payload = packet(seq, cmd, code, replyText.getBytes(UTF8));
                }
                byte[] encrypted = aes(Cipher.ENCRYPT_MODE, sessionKey, payload);
                StringBuilder h = new StringBuilder("LTHJR").append(seq);
                while (h.length() < 100) {
                    h.append(' ');
                }
                out.write(h.toString().getBytes(ASCII));
                out.write(String.format("%010d", encrypted.length).getBytes(ASCII));
                out.write(encrypted);
                out.flush();
            }
        } catch (Exception e) {
            // a packet that does not decrypt or parse ends the connection
        }
    }

    /**
     * A reply packet as BasePacket.unpack reads it; for result 0 the body is LZMA-compressed
     * (except for command 904).
     */
    public static byte[] packet(String seq, int cmd, int code, byte[] body) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(seq.getBytes(ASCII));
        out.write(String.format("%04d", cmd).getBytes(ASCII));
        out.write(String.format("%04d", code).getBytes(ASCII));
        out.write(new byte[32]);
        if (code != 0 || cmd == 904) {
            out.write(body);
        } else {
            out.write(new byte[]{(byte) (body.length >>> 24), (byte) (body.length >>> 16), (byte) (body.length >>> 8), (byte) body.length});
            Encoder encoder = new Encoder();
            encoder.SetDictionarySize(1 << 16);
            encoder.WriteCoderProperties(out);
            encoder.Code(new ByteArrayInputStream(body), out, -1, -1, null);
        }
        return out.toByteArray();
    }

    private static String field(String text, String name) {
        for (String pair : text.split("#")) {
            if (pair.startsWith(name + ":")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "0";
    }

    private static byte[] aes(int mode, SecretKeySpec key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        start();
        return (Map<String, Object>) System.getProperties().get(KEY);
    }

    /** "ip:port" of the server, the form the broker information gives its trading hosts in. */
    public static String address() {
        return (String) state().get("address");
    }

    /**
     * The server's public key as the module's TradeConfig.publicKey expects it: Base64 of the
     * 4-byte exponent followed by the 128-byte modulus.
     */
    public static String publicKey() {
        RSAPublicKey key = (RSAPublicKey) ((KeyPair) state().get("keys")).getPublic();
        byte[] modulus = key.getModulus().toByteArray();
        modulus = Arrays.copyOfRange(modulus, modulus.length - 128, modulus.length);
        byte[] data = new byte[132];
        byte[] e = key.getPublicExponent().toByteArray();
        System.arraycopy(e, 0, data, 4 - e.length, e.length);
        System.arraycopy(modulus, 0, data, 4, 128);
        return Base64.getEncoder().encodeToString(data);
    }

    /** Registers a successful reply (result 0) with this JSON body for a command. */
    @SuppressWarnings("unchecked")
    public static void reply(int cmd, String json) {
        ((Map<Integer, String[]>) state().get("replies")).put(cmd, new String[]{"0", json});
    }

    /** Registers a failed reply: the result code and the server's message. */
    @SuppressWarnings("unchecked")
    public static void replyError(int cmd, int code, String message) {
        ((Map<Integer, String[]>) state().get("replies")).put(cmd, new String[]{String.valueOf(code), message});
    }

    /** Forgets registered replies and recorded packets. */
    @SuppressWarnings("unchecked")
    public static void reset() {
        ((Map<Integer, String[]>) state().get("replies")).clear();
        ((List<Map<String, Object>>) state().get("requests")).clear();
    }

    /** Every packet received since the last reset, oldest first (kind "K" or "D", cmd, seq, body). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> requests() {
        List<Map<String, Object>> all = (List<Map<String, Object>>) state().get("requests");
        synchronized (all) {
            return new ArrayList<>(all);
        }
    }

    /** The JSON body of the last data packet for a command, or null. */
    public static String lastBody(int cmd) {
        String found = null;
        for (Map<String, Object> r : requests()) {
            if ("D".equals(r.get("kind")) && Integer.valueOf(cmd).equals(r.get("cmd"))) {
                found = (String) r.get("body");
            }
        }
        return found;
    }

    /** How many key exchanges the server has seen since the last reset. */
    public static int keyExchanges() {
        int n = 0;
        for (Map<String, Object> r : requests()) {
            if ("K".equals(r.get("kind"))) {
                n++;
            }
        }
        return n;
    }
}
