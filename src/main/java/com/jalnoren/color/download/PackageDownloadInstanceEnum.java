package com.jalnoren.color.download;

import com.jalnoren.color.utils.log.KidsLogTag;

/**
 * The download managers' instances: each has its own name (the key of its saved download maps),
 * its request limit and its log tag.
 */
public enum PackageDownloadInstanceEnum {
    FILE_DOWN("FileDown", 100, KidsLogTag.FILE_DOWN),
    PACKAGE_DOWN("PackageDown", 20, KidsLogTag.PACKAGE_DOWN),
    ;
    private final String instanceName;
    private final int maxRequests;
    private final KidsLogTag logTag;

    PackageDownloadInstanceEnum(String instanceName, int maxRequests, KidsLogTag logTag) {
        this.instanceName = instanceName;
        this.maxRequests = maxRequests;
        this.logTag = logTag;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public KidsLogTag getLogTag() {
        return logTag;
    }

    public int getMaxRequests() {
        return maxRequests;
    }
}
