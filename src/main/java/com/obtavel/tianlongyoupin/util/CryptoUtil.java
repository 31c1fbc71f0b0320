/*
 * Encrypts and decrypts strings with AES in ECB mode and PKCS5 padding under one fixed key,
 * carrying the ciphertext as single-line Base64. decrypt(encrypt(s)) gives back s.
 */
package com.obtavel.tianlongyoupin.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * The key string is 16 bytes in UTF-8, which makes an AES-128 key.
     */
    private static final SecretKeySpec KEY =
            new SecretKeySpec("tlyp.user.prefs!".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encrypt(String text) throws Exception {
        // A fresh Cipher on each call, so no cipher state is shared between calls.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KEY);
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, KEY);
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
