/*
 * Developer settings. The media, config and app domains each get the same set of calls: a current
 * URL, an int type setter and getter, stored URLs for internal debug, external debug and release,
 * and a boolean release check. The remaining calls are on/off switches for debug mode, developer
 * mode, encryption and several log kinds, plus a version string and device init info.
 */
package com.ralbetec.android.base.module;

/**
 * The developer module's calls: debug switches, log flags and the media, config and app domains
 * of each environment.
 */
public interface IDeveloper {

    void setDeveloperBean();

    /**
     * The result is a boxed Long, so unboxing a null return into a long throws
     * NullPointerException.
     */
    Long getDevelopValue(String key);

    boolean isExtraSwitchOpened(String key);

    String getMediaDomainUrl();

    void setMediaDomain(int type);

    void setInternalDebugMediaDomain(String url);

    String getInternalDebugMediaDomain();

    int getMediaDoMainType();

    void setExternalDebugMediaDomain(String url);

    String getExternalDebugMediaDomain();

    void setReleaseMediaDomain(String url);

    String getReleaseMediaDomain();

    boolean releaseMediaDomain();

    String getConfigDomainUrl();

    void setConfigDomain(int type);

    void setInternalDebugConfigDomain(String url);

    String getInternalDebugConfigDomain();

    int getConfigDomainType();

    void setExternalDebugConfigDomain(String url);

    String getExternalDebugConfigDomain();

    void setReleaseConfigDomain(String url);

    String getReleaseConfigDomain();

    boolean releaseConfigDomain();

    String getAppDomainUrl();

    void setAppDomain(int type);

    void setInternalDebugAppDomain(String url);

    String getInternalDebugAppDomain();

    int getAppDomainType();

    void setExternalDebugAppDomain(String url);

    String getExternalDebugAppDomain();

    void setReleaseAppDomain(String url);

    String getReleaseAppDomain();

    boolean releaseAppDomain();

    /**
     * The switches from here on each take a single boolean and return nothing.
     */
    void setIsDebug(boolean isDebug);

    void setDeveloper(boolean isDeveloper);

    void setCloseXXTEncryptMode(boolean isOpen);

    void setShowUmengLog(boolean isShow);

    void setShowAdLog(boolean isShow);

    void setShowApiLog(boolean isShow);

    void setShowAppLog(boolean isShowAppLog);

    void setShowDebugAdData(boolean isShow);

    void setBcpAppVersion(String bcpAppVersion);

    String getDeviceInitInfo();

    void setDeviceInitInfo(String deviceInitInfo);
}
