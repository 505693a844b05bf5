package com.torvora.app.sjkh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

/** RSA helper: URL-safe encryption decrypts with the matching private key. */
@RunWith(RobolectricTestRunner.class)
public class RSATest {

    @Test
    public void encryptedTextDecryptsWithThePrivateKeyAndNotWithThePlaceholder() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);

        String once = RSA.encodeUseUrl("13800000000", publicKey);
        assertEquals("13800000000", RSA.decode(URLDecoder.decode(once, "UTF-8"), privateKey));
        String twice = RSA.encode("13800000000", publicKey);
        assertEquals("13800000000", RSA.decode(URLDecoder.decode(URLDecoder.decode(twice, "UTF-8"), "UTF-8"), privateKey));

        // the module's own key pair: encryption works, the private key is only a placeholder
        assertTrue(!RSA.encode("13800000000").isEmpty());
        assertEquals("", RSA.decode(URLDecoder.decode(once, "UTF-8"), RSA.PRIVATE_KEY));
    }
}
