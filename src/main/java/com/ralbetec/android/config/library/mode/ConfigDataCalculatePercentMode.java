/*
 * Holder for a nested Mode annotation that declares no elements.
 */
package com.ralbetec.android.config.library.mode;

public class ConfigDataCalculatePercentMode {


    public @interface Mode {
    }

}
