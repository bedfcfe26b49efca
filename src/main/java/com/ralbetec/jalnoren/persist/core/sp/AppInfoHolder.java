package com.ralbetec.jalnoren.persist.core.sp;

/**
 * The app's package name, read once by SpProviderUri for the provider authority.
 */
final class AppInfoHolder {
    static String packageName;
}
