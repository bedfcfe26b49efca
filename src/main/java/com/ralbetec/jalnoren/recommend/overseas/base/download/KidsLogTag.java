/*
 * Names the two download log modules, each with a short tag, a bracketed display label and a
 * show-log flag that is true for both.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.download;

public enum KidsLogTag {
    PACKAGE_DOWN("PackageDown", "【子包下载】", true),
    FILE_DOWN("FileDown", "【文件下载】", true),

    ;

    private final String moduleLogName;
    private final String moduleLogTag;
    private final boolean showLog;

    /**
     * The first argument becomes the tag and the second the label, so PACKAGE_DOWN has the tag
     * PackageDown.
     */
    private KidsLogTag(String logTag, String logName, boolean showLog) {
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
