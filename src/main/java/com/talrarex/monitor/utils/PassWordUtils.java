/*
 * Encrypts a string with AES in CBC mode with PKCS7 padding under a key and IV built into the code
 * and returns Base64 text; any failure is logged and yields an empty string.
 */
package com.talrarex.monitor.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PassWordUtils {

     private static final String CipherMode = "AES/CBC/PKCS7Padding";

    /**
     * 加密 AES
     * @param data
     * @return
     */
    public static String encrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance(CipherMode);
            SecretKeySpec keyspec = new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, new IvParameterSpec("0000000000000000".getBytes()));
            // The plaintext bytes use the platform default charset.
            byte[] encrypted = cipher.doFinal(data.getBytes());
            // The CRLF flag wraps lines and ends them with CR LF pairs, so the result carries line
            // breaks.
            return Base64.encodeToString(encrypted, Base64.CRLF);
        } catch(Exception exc) {
            exc.printStackTrace();
        }

        return "";
    }
}
