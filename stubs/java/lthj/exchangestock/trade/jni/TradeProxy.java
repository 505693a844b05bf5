package lthj.exchangestock.trade.jni;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the trading module's native proxy library (the JNI "TradeProxy"), which is not
 * available here. It does in Java what the socket protocol needs from it: frame the packets,
 * run the key exchange and encrypt the packet bodies. The wire format is this stand-in's own and
 * matches the trading-server stand-in (stubs/trading):
 *
 * <pre>
 * frame       = header(100 bytes ASCII, space padded) + body length (10 ASCII digits) + body
 * header      = "LTHJ" + kind ('K' key exchange, 'D' data, 'R' reply) + seq (4 digits)
 *               + clear length (4 digits) + message flag (1 digit)
 * K body      = RSA/PKCS#1 (server public key, fresh 16-byte session key) + AES(session key, challenge packet)
 * D body      = packet header in clear (clear length bytes) + AES(session key, rest of the packet)
 * R body      = AES(session key, reply packet)
 * </pre>
 *
 * AES is AES/ECB/PKCS5Padding. The public key is the 128-byte modulus of a 1024-bit RSA key with
 * the exponent 65537. The key exchange holds when the server's reply to the challenge decrypts
 * under the session key and echoes the challenge's sequence number and command with result 0000.
 */
public class TradeProxy {
    private static final Charset ASCII = Charset.forName("ISO-8859-1");
    private static TradeProxy instance;

    private final SecureRandom random = new SecureRandom();
    private byte[] modulus;
    private int msgFlag;
    private SecretKeySpec sessionKey;
    private int keySeq;

    public static synchronized TradeProxy getInstance() {
        if (instance == null) {
            instance = new TradeProxy();
        }
        return instance;
    }

    /**
     * The modulus of the server's public key; the last argument is not used by this stand-in.
     */
    public synchronized void setPublicKey(byte[] key, int length, boolean unused) {
        modulus = Arrays.copyOf(key, length);
    }

    /**
     * The message flag written into every frame header (the module always sends 0).
     */
    public synchronized void setImsgfalg(int flag) {
        msgFlag = flag;
    }

    /**
     * Starts a key exchange: a new session key, wrapped with the public key, followed by the
     * challenge packet encrypted with it.
     */
    public synchronized byte[] packAndEncryptKey(byte[] packet, int length, int seq) {
        try {
            byte[] key = new byte[16];
            random.nextBytes(key);
            sessionKey = new SecretKeySpec(key, "AES");
            keySeq = seq;
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(1, modulus), BigInteger.valueOf(65537)));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(rsa.doFinal(key));
            body.write(aes(Cipher.ENCRYPT_MODE, Arrays.copyOf(packet, length)));
            return frame('K', seq, 0, body.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException("key exchange packet not built", e);
        }
    }

    /**
     * True when the reply to the challenge decrypts under the session key and carries the
     * challenge's sequence number and command with result code 0000.
     */
    public synchronized boolean verifyKeys(byte[] reply, int length) {
        byte[] plain = decrypt(reply, length);
        if (plain == null || plain.length < 12) {
            return false;
        }
        String head = new String(plain, 0, 12, ASCII);
        String seq = String.format("%04d", keySeq % 9999);
        return head.equals(seq + "0501" + "0000");
    }

    /**
     * A data frame: the packet header stays in clear, the rest is encrypted. Null without a key.
     */
    public synchronized byte[] packAndEncrypt(byte[] packet, int headerLength, int length) {
        if (sessionKey == null) {
            return null;
        }
        try {
            int clear = Math.min(headerLength, length);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            body.write(packet, 0, clear);
            body.write(aes(Cipher.ENCRYPT_MODE, Arrays.copyOfRange(packet, clear, length)));
            return frame('D', 0, clear, body.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException("data packet not built", e);
        }
    }

    /**
     * The reply packet, or null when it does not decrypt under the current session key.
     */
    public synchronized byte[] unpackAndDecrypt(byte[] body, int length) {
        return decrypt(body, length);
    }

    private byte[] decrypt(byte[] body, int length) {
        if (sessionKey == null || body == null) {
            return null;
        }
        try {
            return aes(Cipher.DECRYPT_MODE, Arrays.copyOf(body, length));
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] aes(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, sessionKey);
        return cipher.doFinal(data);
    }

    private byte[] frame(char kind, int seq, int clearLength, byte[] body) {
        StringBuilder header = new StringBuilder("LTHJ").append(kind)
                .append(String.format("%04d", seq % 9999))
                .append(String.format("%04d", clearLength))
                .append(msgFlag % 10);
        while (header.length() < 100) {
            header.append(' ');
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] h = header.toString().getBytes(ASCII);
        out.write(h, 0, h.length);
        byte[] len = String.format("%010d", body.length).getBytes(ASCII);
        out.write(len, 0, len.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }
}
