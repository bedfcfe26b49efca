/*
 * Gives AbstractSharePreference a ProviderPreferences store for the given file name, and all reads
 * and writes go through it.
 */
package com.ralbetec.jalnoren.persist.core.sp;

public final class PlainSharePreference extends AbstractSharePreference{
    public final ProviderPreferences storage;

    public PlainSharePreference(String fileName) {
        storage =  new ProviderPreferences(fileName);
    }

    @Override
    public final SpStorage getStorage() {
        return storage;
    }
}
