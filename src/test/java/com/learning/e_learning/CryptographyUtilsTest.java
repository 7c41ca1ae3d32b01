/*
 * Round-trips the app's crypto helpers. AES is encrypted and decrypted with the same 16-character
 * key string. RSA text encrypted with a private key is read by rsaDecryption from a Base64 public
 * key. RSA text sealed with the public key is opened by applyRSAToDecrypt with the private key.
 */
package com.learning.e_learning;

import android.util.Base64;

import com.learning.e_learning.utils.CryptographyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import static org.junit.Assert.assertEquals;

/** The app's encryption helpers read back what their counterparts write. */
@RunWith(RobolectricTestRunner.class)
public class CryptographyUtilsTest {

    @Test
    public void decryptionReadsWhatEncryptionWrites() throws Exception {
        String key = "0123456789abcdef";
        String aes = CryptographyUtils.aesEncryption("kids pad", key);
        // aesDecryption takes the key object that generateAesKey builds from the string, not the
        // raw string.
        assertEquals("kids pad", CryptographyUtils.aesDecryption(aes, CryptographyUtils.generateAesKey(key)));

        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Encrypting with the private key is the direction a server takes when the app holds only
        // the public key.
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPrivate());
        String signed = Base64.encodeToString(cipher.doFinal("from server".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        // The public key is passed as Base64 of its X.509 encoding, without line wrapping, which
        // is what rsaDecryption has to accept.
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        assertEquals("from server", CryptographyUtils.rsaDecryption(signed, publicKey));

        // The same cipher is re-initialised with the public key for the reverse direction.
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        String sealed = Base64.encodeToString(cipher.doFinal("to app".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        assertEquals("to app", CryptographyUtils.applyRSAToDecrypt(sealed, pair.getPrivate()));
    }
}
