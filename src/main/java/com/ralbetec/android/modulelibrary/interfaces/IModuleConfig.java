/*
 * Empty marker type for the configuration a module receives at init.
 */
package com.ralbetec.android.modulelibrary.interfaces;

public interface IModuleConfig {

}
