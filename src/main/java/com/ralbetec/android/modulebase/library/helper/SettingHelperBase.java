/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.ralbetec.android.modulebase.library.helper;

public abstract class SettingHelperBase {
}
