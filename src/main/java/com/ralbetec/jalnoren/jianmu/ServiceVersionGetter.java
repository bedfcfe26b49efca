package com.ralbetec.jalnoren.jianmu;

/**
 * A service that tells the H5 side its version (ServiceChannel.getVersionAsync).
 */
public interface ServiceVersionGetter {

    int getVersion();
}
