/*
 * Provides the signature module as a lazily created singleton that registers itself with
 * BBModuleManager. It checks the app signature and fetches keys through native SignatureVerify
 * calls, and it encrypts or decrypts text with CodeAES under the AES_KEY constant. Each key getter
 * first reads an application metadata value through GetMetadataUtil, using a string resource or a
 * caller-given name as the metadata name, and asks the native side only when that value starts
 * with "jalnoren". Construction copies the debug flag into ProtectCheckHelper.IS_DEBUG.
 */
package com.ralbetec.android.sign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseBB;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.android.base.module.ISignature;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.sign.util.GetMetadataUtil;
import com.ralbetec.android.sign.util.ProtectCheckHelper;
import com.ralbetec.android.util.CodeAES;
import com.ralbetec.jalnoren.sign.R;

public class BBSignature extends BaseModule<BBSignature> implements ISignature {

    private static final String AES_KEY = "REPLACE_WITH_KEY";
    /**
     * Written once under the class lock in getInstance and read by init; volatile so the
     * unsynchronized first check never sees a half-built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile BBSignature bbSignature;

    /**
     * Only the first call constructs the module, so the context and isDebug passed on later calls
     * have no effect.
     */
    public static BBSignature getInstance(Context context, boolean isDebug) {
        if (bbSignature == null) {
            synchronized (BBSignature.class) {
                if (bbSignature == null) {
                    bbSignature = new BBSignature(context, isDebug);
                }
            }
        }
        return bbSignature;
    }

    private BBSignature(Context context, boolean isDebug) {
        super(context, isDebug);
        // While this is true, ProtectCheckHelper.protectCheck returns at once.
        ProtectCheckHelper.IS_DEBUG = isDebug;
    }

    /**
     * Accepts a string only if its length is a multiple of four and each char is an ASCII letter,
     * digit, '+', '/' or '='. For example "QUJD" passes and "abc" fails on length, and null, empty
     * or blank input gives false.
     */
    private static boolean isBase64(String str) {
        if (str == null || str.trim().length() == 0)
            return false;
        int mode = str.length() % 4;
        if (mode != 0)
            return false;
        for (char each : str.toCharArray()) {
            if ((each < 97 || each > 122) && (each < 65 || each > 90) && (each < 48 || each > 57) && each != '+' && each != '/' && each != '=')
                return false;
        }
        return true;
    }


    /**
     * The call goes straight to native code, so it throws UnsatisfiedLinkError rather than
     * returning when the library did not load.
     */
    public boolean checkSignature(Context context) {
        return SignatureVerify.checkSignatureNative(context);
    }


    /**
     * 对aes加密过的内容进行解密
     */
    @Override
    public String decryptByAes(String src, String key) {
        // Decodes with AES_KEY. src comes back unchanged when it fails the Base64 shape test, when
        // decoding throws, or when the decoded text is null or empty.
        String result = src;
        try {
            if (isBase64(src)) {
                String decode = CodeAES.decode(src, AES_KEY);
                if (!TextUtils.isEmpty(decode)) {
                    result = decode;
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 对内容进行aes加密
     */
    @Override
    public String encryptByAes(String src, String key) {
        // If CodeAES.encode throws, the caller receives the plain input.
        try {
            String encode = CodeAES.encode(src, AES_KEY);
            return encode;
        } catch (Exception e) {

        }
        return src;
    }

    @Override
    public int getModuleVersion() {
        return 11000;
    }

    @Override
    public void release() {

    }

    /**
     * The resource holds the metadata name, and the metadata value is returned unless it starts
     * with "jalnoren", in which case the native getter supplies the key. A missing entry comes
     * back as null, which String.valueOf turns into the text "null".
     */
    @Override
    public String getSecretKey(Context context) {
        String secretKey = BBModuleManager.getContext().getString(R.string.ndk_business_secret_key);
        String result = String.valueOf(GetMetadataUtil.getCachedMetadata(BBModuleManager.getContext(), secretKey));
        if (result.startsWith("jalnoren")) {
            result = SignatureVerify.getSecretKey(context);
        }
        return result;
    }

    /**
     * Same lookup as getSecretKey, with the xxtea metadata name and the native getXXTeaKey
     * fallback.
     */
    @Override
    public String getXXTeaKey(Context context) {
        String secretKey = BBModuleManager.getContext().getString(R.string.ndk_business_xxtea_key);
        String result = String.valueOf(GetMetadataUtil.getCachedMetadata(BBModuleManager.getContext(), secretKey));
        if (result.startsWith("jalnoren")) {
            result = SignatureVerify.getXXTeaKey(context);
        }
        return result;
    }

    public String getADXXTeaKey(Context context) {
        String secretKey = BBModuleManager.getContext().getString(R.string.ndk_ad_network_xxtea_key);
        String result = String.valueOf(GetMetadataUtil.getCachedMetadata(BBModuleManager.getContext(), secretKey));
        if (result.startsWith("jalnoren")) {
            result = SignatureVerify.getADXXTeaKey(context);
        }
        return result;
    }

    public String getADSecretKey(Context context) {
        String secretKey = BBModuleManager.getContext().getString(R.string.ndk_ad_network_secret_key);
        String result = String.valueOf(GetMetadataUtil.getCachedMetadata(BBModuleManager.getContext(), secretKey));
        if (result.startsWith("jalnoren")) {
            result = SignatureVerify.getADSecretKey(context);
        }
        return result;
    }

    /**
     * Here the caller gives the metadata name, and the same name is passed to the native fallback.
     */
    public String getCustomSecretKey(Context context, String secretKey) {
        String result = String.valueOf(GetMetadataUtil.getCachedMetadata(BBModuleManager.getContext(), secretKey));
        //Meta中是secretKey
        if (result.startsWith("jalnoren")) {
            result = SignatureVerify.getCustomSecretKey(context, secretKey);
        }
        return result;
    }

    public String getCustomXXTeaKey(Context context, String secretKey) {
        String result = String.valueOf(GetMetadataUtil.getCachedMetadata(BBModuleManager.getContext(), secretKey));
        //Meta中是secretKey
        if (result.startsWith("jalnoren")) {
            result = SignatureVerify.getCustomXXTeaKey(context, secretKey);
        }
        return result;
    }

    /**
     * Returns the same constant that encryptByAes and decryptByAes use.
     */
    @Override
    public String getAesKey(Context context, String secretKey) {
        return AES_KEY;
    }

    /**
     * Empty string in debug mode, null otherwise.
     */
    @Override
    public String desc() {
        if (isDebug) {
            return "";
        }
        return null;
    }

    @Override
    public BBSignature getIModuleImpl() {
        return this;
    }

    @Override
    public String getModuleName() {
        return "signature";
    }

    @Override
    public String[] listDependencies() {
        return new String[]{""};
    }

    /**
     * getInstance must have been called first, since bbSignature is read here. The module is added
     * only when BaseBB.getSignature() is null, but the warning is logged either way.
     */
    public void init() {

        try {
            // When BaseBB already reports a signature module, nothing is registered. A duplicate
            // name surfaces as ModuleExistException, which is only printed.
            if (BaseBB.getSignature() == null) {
                // 把各个模块的实现类添加到BBModuleManager这个统一的调度者中
                BBModuleManager.register(bbSignature.getModuleName(), bbSignature);
            }
            L.warn("==bbSignature==添加到BBModuleManager");
        } catch (ModuleExistException e) {
            e.printStackTrace();
        }
    }
}
