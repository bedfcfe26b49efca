/*
 * Kept data holder for one game patch: download URL, patch type number and hash string, each with
 * a plain setter and getter.
 */
package com.ralbetec.android.gameengine.base.business;

import androidx.annotation.Keep;

@Keep
public class GamePatchFileInfoBean {

    private String downloadUrl;
    private int patchType;//补丁类型
    private String patchHash;//标识符校验

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPatchHash(String patchHash) {
        this.patchHash = patchHash;
    }

    public void setPatchType(int patchType) {
        this.patchType = patchType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPatchHash() {
        return patchHash;
    }

    public int getPatchType() {
        return patchType;
    }
}
