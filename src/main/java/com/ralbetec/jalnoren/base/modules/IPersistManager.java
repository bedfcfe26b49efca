/*
 * Storage module contract injected into PersistManager, which passes file names already prefixed;
 * the avatars hook defaults to null, so implementations may leave it out.
 */
package com.ralbetec.jalnoren.base.modules;

import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;

/**
 * 持久化对外接口
 *
 */
public interface IPersistManager {
    ISharePreference createSharePreference(String fileName,boolean isBinary,int type,String loader);

    default IPersistAvatars getPlatformAvatars(String fileName) {
        return null;
    }
}
