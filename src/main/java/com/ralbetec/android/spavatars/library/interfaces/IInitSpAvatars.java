package com.ralbetec.android.spavatars.library.interfaces;

/**
 * Setting up the store and moving SharedPreferences files into it.
 */
public interface IInitSpAvatars {

    void init(boolean debugMode);

    void init(String rootDir, boolean debugMode);

    void importFromSharedPreferences(boolean clearOldSp, String... spName);
}
