/*
 * Hashes the app's signing certificate bytes with MD5, SHA-1 or SHA-256 and hex-encodes the
 * digest. The three public methods differ only in the algorithm name they pass to
 * getSignatureDigest.
 */
package com.tordaro.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * 获取apk签名摘要(小写十六进制)，没有签名时返回空串
 */
public class GetSingInfoUtils {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String signatureMD5(Context context) {
        return getSignatureDigest(context, "MD5");
    }

    public static String signatureSHA1(Context context) {
        return getSignatureDigest(context, "SHA-1");
    }

    public static String signatureSHA256(Context context) {
        return getSignatureDigest(context, "SHA-256");
    }

    private static String getSignatureDigest(Context context, String algorithm) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            MessageDigest md = MessageDigest.getInstance(algorithm);
            // Only the first certificate is hashed, and any further signers are ignored.
            byte[] digest = md.digest(info.signatures[0].toByteArray());
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The same nibble-to-hex encoding gives 32 characters for MD5, 40 for SHA-1 and 64
                // for SHA-256.
                out[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (Exception e) {
            // Any failure, including a missing package or algorithm, returns the same "" as an
            // unsigned package, so callers cannot tell these cases apart.
            return "";
        }
    }
}
