/*
 * Describes a module to initialise: its name, used for lookup, and its config.
 */
package com.ralbetec.android.modulelibrary.interfaces;

public interface IModuleInfo {
    IModuleConfig getModuleConfig();
    String getModuleName();
}
