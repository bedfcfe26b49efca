/*
 * Plain holder for the package's version code and name, first install and last update times, and a
 * case number string. BBHelper.loadAppInfo fills it from PackageManager and manifest meta-data.
 * Only the version code can be read back.
 */
package com.ralbetec.jalnoren.base;

public class BBAppInfo {
    private int versionCode;
    private String versionName;
    private String caseNumber;
    private long firstInstallTime;
    private long lastUpdateTime;

    public int getVersionCode() {
        return versionCode;
    }

    public void setCaseNumber(String caseNumber) {
        this.caseNumber = caseNumber;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
