/*
 * Callback with one method that receives an int brightness value.
 */
package com.ralbetec.android.modulebase.library.interfaces;

public interface SettingUpdateListener {
    void onUpdate(int brightness);
}
