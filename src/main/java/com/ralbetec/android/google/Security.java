/*
 * Checks Google Play purchase signatures against a static RSA public key. setPublicKey stores a
 * Base64 string. verifyPurchase decodes that string as an X.509 key and verifies a SHA1withRSA
 * signature over the purchase data. A missing key, missing data, an undecodable signature or a
 * mismatched signature yields false instead of an exception.
 */
package com.ralbetec.android.google;

import android.text.TextUtils;
import android.util.Base64;

import com.ralbetec.android.base.util.L;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class Security {
    private static final String TAG = "Security";

    /**
     * Shared by all callers; it is empty until setPublicKey runs, and verifyPurchase returns false
     * while it stays empty.
     */
    private static String publicKey = "";

    /**
     * 将包含公钥的 Base64 编码字符串转换为 PublicKey 实例
     */
    private static PublicKey parsePublicKey(String publicKey) {
        // Returns null when the decoded bytes are not a valid X.509 RSA key spec.
        try {
            byte[] decodedKey = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            L.debugFormat(TAG, "RSA is guaranteed to be available");
        } catch (InvalidKeySpecException e) {
            L.debugFormat(TAG, "Invalid key specification: $e");
        }
        return null;
    }

    /**
     * 验证签名字符串是否与提供的公钥匹配
     */
    private static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        byte[] base64Decoded;
        try {
            // This catch covers only a malformed signature string; a signature that decodes but
            // does not match fails at verify below.
            base64Decoded = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            L.debugFormat(TAG, "Base64 decoding failed.");
            return false;
        }

        try {
            Signature signatureAlgorithm = Signature.getInstance("SHA1withRSA");
            signatureAlgorithm.initVerify(publicKey);
            // getBytes uses the platform default charset, so signedData must be the exact purchase
            // JSON that was signed.
            signatureAlgorithm.update(signedData.getBytes());
            if (!signatureAlgorithm.verify(base64Decoded)) {
                L.debugFormat(TAG, "Signature verification failed...");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            L.debugFormat(TAG, "RSA is guaranteed to be available.");
        } catch (InvalidKeyException e) {
            L.debugFormat(TAG, "Invalid key specification.");
        } catch (SignatureException e) {
            L.debugFormat(TAG, "Signature exception.");
        }
        return false;
    }

    public static void setPublicKey(String publicKey) {
        Security.publicKey = publicKey;
    }

    /**
     * 用公钥验证购买数据的签名
     *
     * @param signedData 谷歌返回的购买数据
     * @param signature  对应数据的签名
     */
    public static boolean verifyPurchase(String signedData, String signature) {
        // With no key installed, verification fails without a log line.
        if (TextUtils.isEmpty(publicKey)) {
            return false;
        }
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
            L.debugFormat(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        PublicKey key = parsePublicKey(publicKey);
        return verifySignature(key, signedData, signature);
    }
}
