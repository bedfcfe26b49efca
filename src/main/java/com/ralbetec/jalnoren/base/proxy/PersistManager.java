/*
 * Static entry point for creating key-value stores through an IPersistManager that has to be
 * injected with setPersistManager first; until then creation calls return null. File names get a
 * prefix of the configured tag plus an underscore, unless the name is on the shared-name list or
 * the caller asks to skip it. Every createSharePreference overload funnels into the five-argument
 * one, defaulting to the MMKV type and a null path.
 */
package com.ralbetec.jalnoren.base.proxy;

import android.text.TextUtils;

import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.jalnoren.base.interfaces.IObjectPersist;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;
import com.ralbetec.jalnoren.base.modules.IPersistManager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class PersistManager {
    public static final int TYPE_SP = 0;
    public static final int TYPE_MMKV = 1;

    private static IPersistManager mPersistManager;

    private static String mFileNameTag;
    private static boolean hasInit;

    /**
     * Names on this list bypass the tag prefix in getFileName; addCommonPersistName skips empty
     * names and duplicates.
     */
    private static List<String> mCommonPersistName = new ArrayList<>();

    public static void addCommonPersistName(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (!mCommonPersistName.contains(name)) {
                mCommonPersistName.add(name);
            }
        }
    }

    /**
     * 创建默认持久化类，最外层添加默认的前缀
     */
    @Deprecated
    public static ISharePreference createSharePreference(String fileName, boolean isBinary) {

        return createSharePreference(fileName, isBinary, TYPE_MMKV);
    }

    /**
     * With tag "user1", "settings" becomes "user1_settings"; with a null or empty tag, or with
     * "settings" on the shared list, the name is returned unchanged.
     */
    public static String getFileName(String fileName) {
        if (!TextUtils.isEmpty(mFileNameTag)) {
            if (!isCommonPersistName(fileName)) {
                fileName = mFileNameTag + "_" + fileName;
            }
        }
        return fileName;
    }

    private static IPersistManager getModule() {
        return mPersistManager;
    }

    public static IObjectPersist getFilePersist(String path) {
        return null;
    }

    public static IObjectPersist getFilePersistFromPath(String path) {
        return null;
    }

    @Deprecated
    public static IPersistAvatars getPlatformAvatars(String fileName) {
        if (getModule() != null) {
            return getModule().getPlatformAvatars(getFileName(fileName));
        }
        return null;
    }

    public static ISharePreference getSharePreference(String fileName) {
        // A plain lookup defaults to a non-binary MMKV store with the prefix applied.
        return createSharePreference(fileName, false, TYPE_MMKV);
    }

    public static IObjectPersist getXmlPersist(String path) {
        return null;
    }

    public static IObjectPersist getXmlPersistFromPath(String path) {
        return null;
    }

    public static boolean isCommonPersistName(String name) {
        return mCommonPersistName.contains(name);
    }

    public static void setFileNameTag(String fileNameTag) {
        mFileNameTag = fileNameTag;
    }

    public static void setPersistManager(IPersistManager persistManager) {
        mPersistManager = persistManager;
    }

    /**
     * @param type     0 为sp ，1 为mmkv
     */
    public static ISharePreference createSharePreference(String fileName, boolean isBinary, int type) {
        return createSharePreference(fileName, isBinary, type, null, false);
    }

    public static ISharePreference createSharePreference(String fileName, boolean isBinary, int type, String path, boolean ignorePrefix) {
        if (getModule() != null) {
            String behindFileName = fileName;
            // With ignorePrefix set, the name passes through as given, bypassing both the tag and
            // the shared-name check.
            if (!ignorePrefix) {
                behindFileName = getFileName(fileName);
            }
            // path is passed on as the module's loader argument.
            return getModule().createSharePreference(behindFileName, isBinary, type, path);
        }
        return null;
    }
}
