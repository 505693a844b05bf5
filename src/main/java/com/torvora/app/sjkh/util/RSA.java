/*
 * Encrypts and decrypts text with RSA using PKCS#1 padding, and carries key, ciphertext and
 * plaintext as Base64 strings. getKey turns a Base64 key string into a public or private key
 * object. The string-based encode variants then strip whitespace from the Base64 ciphertext and
 * URL-encode it. Methods that take a string key catch every failure and return the empty string;
 * methods that take a Key object throw.
 */
package com.torvora.app.sjkh.util;

import android.util.Base64;
import android.util.Log;

import java.net.URLEncoder;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {

    public static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
    /**
     * Base64 X.509 public key used by the one-argument encode.
     */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZriE7BoPNZSnTbOK9T8xXwe/nemOwXw4hQA0nHIoSPNqT3Vt2S2HN+sHQOepku7rIlww9vKGDvfiLYzrhHnQ4/Xe8nd64QS7Xi6YuENaab5W0CG6n652TywgSkQvcN069j5UwkkU0I9KOtEXDi3FNt3sXBybfxQUq170T+e6EsQIDAQAB";


    // type 0 builds an X.509 public key, any other value a PKCS#8 private key
    public static Key getKey(String keyStr, int type) throws Exception {
        Key result = null;
        // Base64 input that cannot be decoded throws here, and so do malformed key bytes in the
        // generate calls below.
        byte[] keyBytes = Base64.decode(keyStr, Base64.DEFAULT);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        if (type == 0) {
            result = factory.generatePublic(new X509EncodedKeySpec(keyBytes));
        } else {
            result = factory.generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        }
        return result;
    }

    /**
     * Strips the line breaks that Base64.DEFAULT inserts, then URL-encodes the result twice. For
     * example, a '+' becomes %2B and then %252B. Logs the error and returns the empty string on
     * failure.
     */
    public static String encode(String data, String publicKey) {
        String baseResult = "";
        String result = "";
        try {
            baseResult = encode(data, getKey(publicKey, 0));
            result = URLEncoder.encode(baseResult.replaceAll(" ", "").replaceAll("\n", "").replaceAll("\t", "").trim());
            result = URLEncoder.encode(result);
        } catch (Exception e) {
            Log.e("TAG","加密失败:"+e.getMessage());
            result = "";
        }
        return result;
    }
    /**
     * Same as encode but with a single round of URL encoding, so '+' ends as %2B.
     */
    public static String encodeUseUrl(String data, String publicKey) {
        String baseResult = "";
        String result = "";
        try {
            baseResult = encode(data, getKey(publicKey, 0));
            result = URLEncoder.encode(baseResult.replaceAll(" ", "").replaceAll("\n", "").replaceAll("\t", "").trim());
        } catch (Exception e) {
            Log.e("TAG","加密失败:"+e.getMessage());
            result = "";
        }
        return result;
    }
    public static String encode(String data) {
        return encode(data, PUBLIC_KEY);
    }

    public static String encode(String data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Mode 1 is Cipher.ENCRYPT_MODE. With PKCS#1 padding the plaintext can be at most the key
        // length in bytes minus 11, for example 117 bytes for a 1024-bit key; longer data throws.
        cipher.init(1, key);
        // Plaintext bytes come from the platform default charset.
        return new String(Base64.encode(cipher.doFinal(data.getBytes()), Base64.DEFAULT));
    }

    /**
     * Prints the stack trace and returns the empty string on any failure, including a bad key or
     * ciphertext.
     */
    public static String decode(String data, String privateKey) {
        String str = "";
        try {
            str = decode(data, getKey(privateKey, 1));
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    public static String decode(String data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Mode 2 is Cipher.DECRYPT_MODE. Input is Base64 decoded first, and the decrypted bytes
        // become a String in the platform default charset.
        cipher.init(2, key);
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)));
    }
}
