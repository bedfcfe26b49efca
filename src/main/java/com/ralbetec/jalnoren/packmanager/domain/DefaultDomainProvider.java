package com.ralbetec.jalnoren.packmanager.domain;

import com.ralbetec.android.protocolagent.base.UrlManager;
import com.ralbetec.jalnoren.packmanager.template.IPackDomainProvider;

/**
 * The pack server's domain, which PackDomainProvider loads by name: the package-data host.
 */
public class DefaultDomainProvider implements IPackDomainProvider {
    @Override
    public String getPrimaryDomain() {
        return UrlManager.getInstance().getPackageDataHost();
    }

    @Override
    public String getBackupDomain() {
        return UrlManager.packageDataHost;
    }
}
