package com.jalvirex.mobile.account.certificate;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 数字证书：为用户生成 RSA 密钥对和 PKCS#10 证书请求，私钥按用户号留在内存中。
 * 使用前须有证书库厂商签发的授权码（LICENSE）；本项目不含厂商的授权校验数据，
 * 因此任何授权码都不通过校验，getInstance 返回 null。
 */
public class CertificateManager {
    /** sha256WithRSAEncryption 1.2.840.113549.1.1.11 */
    private static final byte[] OID_SHA256_WITH_RSA = {0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0B};
    /** commonName 2.5.4.3 */
    private static final byte[] OID_COMMON_NAME = {0x55, 0x04, 0x03};

    private final ConcurrentHashMap<String, KeyPair> mKeyPairs = new ConcurrentHashMap<>();

    private CertificateManager() {
    }

    /** 授权码校验通过时返回实例，否则为 null */
    public static CertificateManager getInstance(Context context, String license) {
        return null;
    }

    /**
     * 生成密钥对和以 CN=userId 为主题的 PKCS#10 请求，返回 base64（不换行）
     */
    public String createP10(Context context, String userId, String algorithm, int keySize) throws Exception {
        if (!"SHA256WithRSA".equalsIgnoreCase(algorithm)) {
            throw new IllegalArgumentException("不支持的签名算法：" + algorithm);
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(keySize);
        KeyPair keyPair = generator.generateKeyPair();
        mKeyPairs.put(userId, keyPair);

        byte[] name = tlv(0x30, tlv(0x31, tlv(0x30, concat(tlv(0x06, OID_COMMON_NAME),
                tlv(0x0C, userId.getBytes(StandardCharsets.UTF_8))))));
        byte[] info = tlv(0x30, concat(tlv(0x02, new byte[]{0}), name, keyPair.getPublic().getEncoded(), tlv(0xA0, new byte[0])));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keyPair.getPrivate());
        signature.update(info);
        byte[] signed = signature.sign();
        byte[] algorithmId = tlv(0x30, concat(tlv(0x06, OID_SHA256_WITH_RSA), tlv(0x05, new byte[0])));
        byte[] bitString = tlv(0x03, concat(new byte[]{0}, signed));
        return Base64.encodeToString(tlv(0x30, concat(info, algorithmId, bitString)), Base64.NO_WRAP);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** DER 编码：标签、长度、内容 */
    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int length = value.length;
        if (length < 0x80) {
            out.write(length);
        } else if (length < 0x100) {
            out.write(0x81);
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length & 0xFF);
        }
        out.write(value, 0, value.length);
        return out.toByteArray();
    }
}
