/*
 * Defines the two download instances, each with a name, a maximum number of download tasks and the
 * KidsLogTag used for its logs.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.download;

/**
 * 子包下载实例枚举
 */
 public enum PackageDownloadInstanceEnum {
     /**
      * FILE_DOWN allows up to 100 tasks and PACKAGE_DOWN 20. Each is paired with the log tag of
      * the same name, whose tag string also equals the instance name.
      */
     FILE_DOWN("FileDown", 100, KidsLogTag.FILE_DOWN),
    PACKAGE_DOWN("PackageDown", 20, KidsLogTag.PACKAGE_DOWN),
    ;
    /**
     * 实例名称
     */
    private final String instanceName;
    /**
     * 最大任务下载数
     */
    private final int maxRequests;

    private final KidsLogTag logTag;

    PackageDownloadInstanceEnum(String instanceName, int maxRequests, KidsLogTag logTag) {
         /**
          * 实例名称
          */
        this.instanceName = instanceName;
         /**
          * 最大任务下载数
          */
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
