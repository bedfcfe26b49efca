/*
 * Configuration for a pay module: a channel, a debug flag and its related modules.
 */
package com.ralbetec.android.pay.library.interfaces;

import com.ralbetec.android.modulelibrary.interfaces.IModuleConfig;

public interface IPayModuleConfig extends IModuleConfig {
    String getChannel();

    boolean isDebugMode();

    // 该模块需要共同生存的关联模块，而不是先后生命周期
    default String[] relevanceModuleList(){
        // Returns null, not an empty array, unless overridden.
        return null;
    }
}
