/*
 * Lists the log modules that KidsLogUtil writes under, each carrying its Logcat tag, bracketed
 * prefix and show flag. Every constant listed has the flag set, so no module is filtered out.
 */
package com.jalnoren.color.utils.log;

/**
 * Log modules: each has the Logcat tag it writes under, the bracketed name put before its messages
 * and whether its logs are shown.
 */
public enum KidsLogTag {
    AD_MANAGER("AD_MANAGER", "【AD_MANAGER】", true),
    ANALYTICS("ANALYTICS", "【ANALYTICS】", true),
    App_State("App_State", "【App_State】", true),
    Bundle("Bundle", "【Bundle】", true),
    Community("Community", "【Community】", true),
    DEBUG("DEBUG", "【DEBUG】", true),
    Diy("Diy", "【Diy】", true),
    DrawColor("DrawColor", "【DrawColor】", true),
    Event("Event", "【Event】", true),
    /**
     * The Logcat tag comes from the first argument, not the constant name, so this module logs
     * under Kids_FileDown.
     */
    FILE_DOWN("FileDown", "【文件下载】", true),
    FIREBASE("FIREBASE", "【FIREBASE】", true),
    GLOBAL_CONFIG("GLOBAL_CONFIG", "【GLOBAL_CONFIG】", true),
    Graft("Graft", "【Graft】", true),
    Home("Home", "【Home】", true),
    ImageLoad("ImageLoad", "【ImageLoad】", true),
    KIDS_HTTP_RESULT("KIDS_HTTP_RESULT", "【KIDS_HTTP_RESULT】", true),
    KIS_AD_LOG("KIS_AD_LOG", "【KIS_AD_LOG】", true),
    Model("Model", "【Model】", true),
    ModelConfigLog("ModelConfigLog", "【ModelConfigLog】", true),
    Network("Network", "【Network】", true),
    PACKAGE_DOWN("PackageDown", "【子包下载】", true),
    RELEASE_TAG("RELEASE_TAG", "【RELEASE_TAG】", true),
    Scheme("Scheme", "【Scheme】", true),
    Sticker("Sticker", "【Sticker】", true),
    Ump("Ump", "【Ump】", true),
    Work("Work", "【Work】", true),

    /**
     * The lone semicolon lets a constant be added after Work while keeping its trailing comma.
     */
    ;

    private final String moduleLogName;
    private final String moduleLogTag;
    private final boolean showLog;

    /**
     * The first argument is the Logcat tag and the second is the bracketed name, the reverse of
     * the field order above.
     */
    KidsLogTag(String logTag, String logName, boolean showLog) {
        this.moduleLogTag = logTag;
        this.moduleLogName = logName;
        this.showLog = showLog;
    }

    public String getModuleLogName() {
        return moduleLogName;
    }

    public String getModuleLogTag() {
        return moduleLogTag;
    }

    public boolean isShowLog() {
        return showLog;
    }

}
