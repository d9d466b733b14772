/*
 * Encrypts a string with a built-in RSA public key. The key is decoded from base64 X.509, the
 * UTF-8 bytes are encrypted in chunks with PKCS#1 padding, and the cipher blocks are joined and
 * returned as base64 without line breaks.
 */
package com.tordaro.sdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密.
 */
public class RSAUtils {
    /** 默认公钥（X.509，base64） */
    private static final String DEFAULT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDAJkEtmWsFx/KpKIvWItRtzCWo1s1cs9Ub5TnpD3E3lSLBQDJHDs58XyBfL2w8XvX7JzMj+zjown6MUa9auMX6j7IUzqxID48dL6H1K2huwcNUxGgx4wHVNFIof0Yhf0h0XdjJRpnWMnxqkT118rIA/gilmRn7s9WlG30p5P4p2QIDAQAB";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /** 1024位密钥PKCS1填充时每段最多加密的字节数 */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /**
     * 用默认公钥分段加密，返回base64
     */
    public static String encryptWithDefault(String data) throws Exception {
        // The key is decoded and parsed again on every call.
        byte[] keyBytes = Base64.decode(DEFAULT_PUBLIC_KEY, Base64.NO_WRAP);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        byte[] input = data.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each chunk is encrypted on its own. For example, 300 bytes become chunks of 117, 117 and
        // 66 and produce three cipher blocks. Empty input runs no chunks and returns "".
        for (int offset = 0; offset < input.length; offset += MAX_ENCRYPT_BLOCK) {
            int len = Math.min(MAX_ENCRYPT_BLOCK, input.length - offset);
            // doFinal resets the cipher, so the same instance encrypts the next chunk.
            out.write(cipher.doFinal(input, offset, len));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
