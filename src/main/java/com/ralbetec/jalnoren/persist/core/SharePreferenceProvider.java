package com.ralbetec.jalnoren.persist.core;

import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;
import com.ralbetec.jalnoren.base.modules.IPersistManager;
import com.ralbetec.jalnoren.persist.core.sp.SharePreferenceFactory;

/**
 * PersistManager's stores (initPersistManager): type 0 is a plain SharedPreferences store,
 * 1 is MMKV; loader is the root path. Stores are shared with the other processes.
 */
public enum SharePreferenceProvider implements IPersistManager {
    INSTANCE;

    @Override
    public ISharePreference createSharePreference(String fileName, boolean isBinary, int type, String loader) {
        return SharePreferenceFactory.getSharePreference(fileName, true, type, loader);
    }

    @Override
    public IPersistAvatars getPlatformAvatars(String fileName) {
        return PersistModuleForPlatform.getInstance().obtainPersist(fileName);
    }
}
