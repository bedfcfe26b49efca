/*
 * Singleton key-value store shared across processes. It is named bbGraft_Common, keeps its file
 * name, lives in an mmkv folder under the app's files directory, and holds the persisted graft
 * type.
 */
package com.ralbetec.jalnoren.graft.core;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.sp.BaseSpUtil;

public class GraftSpManager extends BaseSpUtil {

    public static String getCommonSpName() {
        return "bbGraft_Common";
    }

    private static final GraftSpManager INSTANCE = new GraftSpManager();

    public static GraftSpManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected boolean supportIPC() {
        return true;
    }

    @Override
    protected String getSpName() {
        return getCommonSpName();
    }

    @Override
    public boolean keepFileName() {
        return true;
    }

    @Override
    protected String getMMKVRootPath() {
        return BBHelper.getContext().getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /**
     * The value is cached only once it is non-empty; while the stored GraftType is missing or
     * empty, every call reads the store again.
     */
    private static String cachedGraftType;
    public static String getGraftType() {
        if (TextUtils.isEmpty(cachedGraftType)) {
            cachedGraftType = getInstance().getString("GraftType", "");
        }
        return cachedGraftType;
    }

}
