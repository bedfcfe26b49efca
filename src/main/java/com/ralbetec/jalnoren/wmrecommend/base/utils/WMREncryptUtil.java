/*
 * Encrypts and decrypts strings with AES through the ISignature from BaseBB, using the key it
 * returns for the module context, and Base64-decodes bytes without line wrapping. If encryption
 * returns null, the input is returned unchanged. Decryption returns whatever decryptByAes returns.
 */
package com.ralbetec.jalnoren.wmrecommend.base.utils;

import android.util.Base64;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseBB;
import com.ralbetec.android.base.module.ISignature;

public class WMREncryptUtil {

    public static String enCodeAes(String wmrsdkStoreString){
        ISignature baseBB = BaseBB.getSignature();
        String AesKey = baseBB.getAesKey(BBModuleManager.getContext(), "");
        String encodeString = baseBB.encryptByAes(wmrsdkStoreString,AesKey);
        if (encodeString == null) {
            // If encryption fails and returns null, the plain input is passed back, so callers can
            // receive unencrypted text.
            encodeString = wmrsdkStoreString;
        }
        return encodeString;
    }

    public static String deCodeAes(String wmrsdkStoreString){
        ISignature baseBB = BaseBB.getSignature();
        String AesKey = baseBB.getAesKey(BBModuleManager.getContext(), "");
        String decodeString = baseBB.decryptByAes(wmrsdkStoreString, AesKey);
        return decodeString;
    }

    public static byte[] base64Decode(byte[] needDecodeBytes) {
        return Base64.decode(needDecodeBytes, Base64.NO_WRAP);
    }
}
