/*
 * Stores small per-pack progress values, stage, open time and completion flag, in a shared
 * preferences-style store whose supportIPC returns true. Each value sits under a composed key
 * "subspack$$" + ident + "$$" + param, where ident is the pack key alone or "packKey#view" when a
 * view is given; for key "a", view "v" and OpenTime that is "subspack$$a#v$$config_game_openTime".
 * Getters fall back to the caller's default and setters do nothing when the ident or param name is
 * empty. The plain-key and view-scoped values are separate entries, so a write under one does not
 * change the other except where a setter writes both.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.sp.BaseSpUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PackExtraInfoManager {
    /**
     * Parameter names used as the last segment of every stored key; changing a value orphans data
     * already stored under the old name.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Param {
        String Stage = "config_scene_index";
        String OpenTime = "config_game_openTime";
        String CompletedState = "config_game_completed_state";
    }

    /**
     * Eager singleton, so every caller shares one store handle.
     */
    private static PackExtraInfoManager instance = new PackExtraInfoManager();
    PackExtraInfoSp spUtil = new PackExtraInfoSp();

    static class PackExtraInfoSp extends BaseSpUtil {
        @Override
        protected boolean supportIPC() {
            return true;
        }

        @Override
        protected String getSpName() {
            return "world_game_config_common";
        }
    }

    /**
     * Overloads without a view read and write the plain pack key entry only.
     */
    public int getCurStage(String packKey) {
        return getInt(packKey, Param.Stage, 0);
    }

    public long getOpenTime(String packKey) {
        return getLong(packKey, Param.OpenTime, 0);
    }

    public boolean isCompleted(String packKey) {
        return getBoolean(packKey, Param.CompletedState, false);
    }

    /**
     * Writes only the view-scoped flag; isCompleted(packKey) without a view reads a separate
     * entry.
     */
    public void setCompleted(String packKey, String view, boolean isCompleted) {
        LogUtil.d(PackDataManager.TAG, "子包完成：" + packKey + "/" + isCompleted);
        putBoolean(getIdent(packKey, view), Param.CompletedState, isCompleted);
    }

    public void setCurStage(String packKey, int stage) {
        putInt(packKey, Param.Stage, stage);
    }

    public void setOpenTime(String packKey, long openTime) {
        putLong(packKey, Param.OpenTime, openTime);
    }

    public int getCurStage(String packKey, String view) {
        return getInt(getIdent(packKey, view), Param.Stage, 0);
    }

    public long getOpenTime(String packKey, String view) {
        return getLong(getIdent(packKey, view), Param.OpenTime, 0);
    }

    public boolean isCompleted(String packKey, String view) {
        return getBoolean(getIdent(packKey, view), Param.CompletedState, false);
    }

    public void setCompleted(String packKey, boolean isCompleted) {
        LogUtil.d(PackDataManager.TAG, "子包完成：" + packKey + "/" + isCompleted);
        putBoolean(packKey, Param.CompletedState, isCompleted);
    }

    public void setCurStage(String packKey, String view, int stage) {
        putInt(getIdent(packKey, view), Param.Stage, stage);
    }

    /**
     * Writes the plain-key open time as well as the view-scoped one, so getOpenTime(packKey)
     * reflects the latest open from any view; PackDataManager.onGameOpen uses this overload.
     */
    public void setOpenTime(String packKey, String view, long openTime) {
        setOpenTime(packKey, openTime);
        putLong(getIdent(packKey, view), Param.OpenTime, openTime);
    }

    public static PackExtraInfoManager getInstance() {
        return instance;
    }

    /**
     * Builds the full storage key; the "$$" separators keep the ident and parameter name apart.
     */
    private String getparam(String packKey, String key) {
        return "subspack$$" + packKey + "$$" + key;
    }

    /**
     * Wipes every stored value for all packs and views.
     */
    public void clearAll() {
        spUtil.clearAll();
    }

    public boolean getBoolean(String packKey, String key, boolean value) {
        if (TextUtils.isEmpty(packKey) || TextUtils.isEmpty(key)) {
            return value;
        }
        return spUtil.getBoolean(getparam(packKey, key), value);
    }

    /**
     * An empty view gives the bare pack key, so view-scoped calls with no view hit the plain-key
     * entries.
     */
    public String getIdent(String packKey, String view) {
        if (TextUtils.isEmpty(view)) {
            return packKey;
        } else {
            return packKey + "#" + view;
        }
    }

    public int getInt(String packKey, String key, int value) {
        if (TextUtils.isEmpty(packKey) || TextUtils.isEmpty(key)) {
            return value;
        }
        return spUtil.getInt(getparam(packKey, key), value);
    }

    public long getLong(String packKey, String key, long value) {
        if (TextUtils.isEmpty(packKey) || TextUtils.isEmpty(key)) {
            return value;
        }
        return spUtil.getLong(getparam(packKey, key), value);
    }

    public String getString(String packKey, String key, String value) {
        if (TextUtils.isEmpty(packKey) || TextUtils.isEmpty(key)) {
            return value;
        }
        return spUtil.getString(getparam(packKey, key), value);
    }

    public void putBoolean(String packKey, String key, Boolean value) {
        if (TextUtils.isEmpty(packKey) || TextUtils.isEmpty(key)) {
            return;
        }
        spUtil.putBoolean(getparam(packKey, key), value);
    }

    public void putInt(String packKey, String key, int value) {
        if (TextUtils.isEmpty(packKey) || TextUtils.isEmpty(key)) {
            return;
        }
        spUtil.putInt(getparam(packKey, key), value);
    }

    public void putLong(String packKey, String key, long value) {
        if (TextUtils.isEmpty(packKey) || TextUtils.isEmpty(key)) {
            return;
        }
        spUtil.putLong(getparam(packKey, key), value);
    }

    public void putString(String packKey, String key, String value) {
        if (TextUtils.isEmpty(packKey) || TextUtils.isEmpty(key)) {
            return;
        }
        spUtil.putString(getparam(packKey, key), value);
    }
}
