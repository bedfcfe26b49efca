package com.ralbetec.jalnoren.packmanager.template;

/**
 * 包管理默认域名提供者
 */

public interface IPackDomainProvider {
    //内容域名
    String getPrimaryDomain();

    //内容备域名
    String getBackupDomain();
}
