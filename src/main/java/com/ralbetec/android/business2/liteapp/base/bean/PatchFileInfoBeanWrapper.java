/*
 * Mutable holder for one patch's download address, hash and integer type code, with no validation.
 */
package com.ralbetec.android.business2.liteapp.base.bean;

import androidx.annotation.Keep;

/**
 * 类的描述：patch详情
 */
@Keep
public class PatchFileInfoBeanWrapper {

    private String downloadUrl;

    private String patchHash;

    /**
     * Stays 0 until setPatchType is called.
     */
    private int patchType;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPatchHash() {
        return patchHash;
    }

    public int getPatchType() {
        return patchType;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPatchHash(String patchHash) {
        this.patchHash = patchHash;
    }

    public void setPatchType(int patchType) {
        this.patchType = patchType;
    }
}
