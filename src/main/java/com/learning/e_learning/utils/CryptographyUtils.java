package com.learning.e_learning.utils;

import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptographyUtils {

    private static final String TAG = "CryptographyUtils";

    public static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    private static final String ALGO_MD5 = "MD5";
    private static final String ALGO_RSA = "RSA";
    private static final String ALGO_AES = "AES";
    private static final String ALGO_RSA_ECB_PKCS1PADDING = "RSA/ECB/PKCS1Padding";

    private static final String ALGO_SHA_1 = "SHA-1";
    private static final String SHA1 = "sha1/";

    /**
     * This Method is used to generate MD5 Hash from an Input String Value
     *
     * @param value String value for which MD5 hash to be generated
     * @return String MD5 Hash Value of passed Parameter
     */
    public static String generateMD5Hash(String value) {

        String hashcode = "";
        try {
            MessageDigest digest = MessageDigest.getInstance(ALGO_MD5);
            digest.update(value.getBytes());
            hashcode = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.d(TAG, "Error in getting " + e.getMessage());
        }
        return hashcode;
    }

    /**
     * This Method is used to generate SHA 256 Hash from an Input String Value
     *
     * @param value String value for which SHA256 hash to be generated
     * @return String SHA256 Hash Value of passed Parameter
     */

    public static String convertStringToSHA256(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(value.getBytes("UTF-8"));
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < hash.length; i++) {
                String hex = Integer.toHexString(0xff & hash[i]);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Generates SHA1 hash for the given byte array
     *
     * @param value byte array
     * @return base64 encoded hash
     */
    public static String generateSHA1Hash(byte[] value) {

        String hashcode = "";
        try {
            MessageDigest digest = MessageDigest.getInstance(ALGO_SHA_1);
            digest.update(value);
            hashcode = Base64.encodeToString(digest.digest(), Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.d(TAG, "Error in getting " + e.getMessage());
        }
        return hashcode;
    }

    private static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnEtfpStwHr16/3YsEDvg/CCGn9ng7iCGS7rcKJHd8NgpRsKjMIyXRiKiDoFg3o0nWbcQ/+w555yweZEuXTc8wUd3Biln8RRZwVDEUPZzuHM7zx8u4K4hKGyUll4SkZuD2mnMxhWI76pwlKVYKXKy/cH/N6b4g8WFfkT3nTHokvgpacH8YBN8oqNeYZZzIivusvDotYpH9npFN+F/triW+mhd0MBOws+z0diJIxT0253dC7kSEfkcFhaoTTQDzq3LS+caJuW4znT5Xg18oLS8706GjPIk7MgL6iEpxS8zNOe4D/4XX39VbFIc+NEkhEb0DrZBZSwxj2V7bp2Ua7bgXQIDAQAB";

    /**
     * RSA encryption with static public key
     *
     * @param value string to encrypt
     * @return Encrypted value or null if anything goes wrong
     */
    public static String lightHouseRsaEncryption(String value) {

        return rsaEncryption(value, PUBLIC_KEY);
    }

    public static String lightHouseRsaDecryption(String value) {

        return rsaDecryption(value, PUBLIC_KEY);
    }

    public static String rsaEncryption(String value, String publicKey) {

        String encryptedValue = null;
        try {
            encryptedValue = Base64.encodeToString(
                    applyRsaEncryptionAlgo(
                            getRsaPublicKey(publicKey), value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception ex) {

        }
        return encryptedValue;
    }

    public static String rsaDecryption(String value, String publicKey) {

        String decryptedValue = null;
        try {
            decryptedValue = new String(
                    applyRsaDecryptionAlgo(
                            getRsaPublicKey(publicKey), Base64.decode(value, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception ex) {

        }
        return decryptedValue;
    }

    private static PublicKey getRsaPublicKey(String publicKeyAsBase64)
            throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {

        final KeyFactory keyFactory = KeyFactory.getInstance(ALGO_RSA);
        byte[] decoded = Base64.decode(publicKeyAsBase64.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return keyFactory.generatePublic(new X509EncodedKeySpec(decoded));
    }

    private static Key getAesEncryptionKey(String value) throws Exception {

        return new SecretKeySpec(value.getBytes(StandardCharsets.UTF_8), ALGO_AES);
    }

    private static byte[] applyRsaEncryptionAlgo(PublicKey publicKey, byte[] bytesToEncrypt) throws Exception {

        Cipher cipher = Cipher.getInstance(ALGO_RSA_ECB_PKCS1PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(bytesToEncrypt);
    }

    private static byte[] applyRsaDecryptionAlgo(PublicKey publicKey, byte[] bytesToDecrypt) throws Exception {

        Cipher cipher = Cipher.getInstance(ALGO_RSA_ECB_PKCS1PADDING);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(bytesToDecrypt);
    }

    /**
     * This Method is used to decrypt a RSA encrypted String
     *
     * @param message String message to be decrypted
     * @param key     RSA key
     * @return String RSA decrypted String
     */

    public static String applyRSAToDecrypt(String message, Key key) {
        String plainText = "";

        try {

            byte[] decode = Base64.decode(message, Base64.DEFAULT);

            Cipher c = Cipher.getInstance(ALGO_RSA_ECB_PKCS1PADDING);
            c.init(Cipher.DECRYPT_MODE, key);
            c.update(decode);

            plainText = new String(c.doFinal(), StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            LogUtil.d(TAG, "Error in getting " + e.getMessage());
        }

        return plainText;
    }

    //AES Encryption

    public static String aesEncryption(String value, String aesKey) {

        String encryptedValue = null;
        try {
            encryptedValue = Base64.encodeToString(
                    applyAesEncryptionAlgo(getAesEncryptionKey(aesKey), value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception ex) {

        }
        return encryptedValue;
    }


    private static byte[] applyAesEncryptionAlgo(Key aesKey, byte[] bytesToEncrypt) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

        Cipher cipher = Cipher.getInstance(ALGO_AES);
        cipher.init(Cipher.ENCRYPT_MODE, aesKey);
        return cipher.doFinal(bytesToEncrypt);
    }


    public static String aesDecryption(String message, Key key) {
        String plainText = "";

        try {

            byte[] decode = Base64.decode(message, Base64.DEFAULT);

            Cipher c = Cipher.getInstance(ALGO_AES);
            c.init(Cipher.DECRYPT_MODE, key);

            plainText = new String(c.doFinal(decode), StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            LogUtil.d(TAG, "Error in getting " + e.getMessage());
        }

        return plainText;
    }

    public static Key generateAesKey(String keyValue) {

        return new SecretKeySpec(keyValue.getBytes(), ALGO_AES);
    }

    /**
     * @param id        id of the object
     * @param timestamp current timestamp
     * @return syncKey for the Object
     */
    public static String generateSyncKey(String id, long timestamp) {

        String key = String.format("%s:%s", id, String.valueOf(timestamp));
        return generateSHA1Hash(key.getBytes());
    }

    /**
     * Calculates the SHA-1 fingerprint of the given certificate's public key,
     * in base-64 encoded form prefixed with sha1/.
     *
     * @param certificate full certificate
     * @return fingerprint of the embedded public key in base-64 encoded form with prefix sha1/
     */
    public static String getCertificateSha1(X509Certificate certificate) {
        String base64Sha1 = generateSHA1Hash(certificate.getPublicKey().getEncoded());
        return SHA1 + base64Sha1;
    }

    public static String generateHMAC(String req, String secretKey) {
        SecretKeySpec signingKey = new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), HMAC_SHA1_ALGORITHM);
        Mac mac = null;
        try {
            mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            mac.init(signingKey);
            return Base64.encodeToString(mac.doFinal(req.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * @param base64Encoded a string which is in base64 encoded format.
     * @return decoded byte array.
     */
    @Nullable
    public static byte[] decodeBase64(final String base64Encoded) {
        try {
            return Base64.decode(base64Encoded, Base64.DEFAULT);
        } catch (Exception e) {
            Log.e(TAG, "decodeBase64: error found while decoding base 64 value", e);
            return null;
        }
    }


}
