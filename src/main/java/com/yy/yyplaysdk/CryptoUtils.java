/*
 * Decrypts stored strings with an AES key derived from a key string.
 */
package com.yy.yyplaysdk;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Decrypts a stored record: Base64 of AES (ECB, PKCS5 padding) under the MD5 of key. */
    public static String decrypt(String key, String data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // MD5 yields 16 bytes, so the key is AES-128, and the same key string always gives the
        // same key.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8)), "AES"));
        // A wrong key or altered data usually fails on padding, which surfaces as a
        // GeneralSecurityException.
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), UTF8);
    }
}
