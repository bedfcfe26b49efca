/*
 * Static helpers for graft mode that read the graft type from GraftSpManager, build a base path
 * from it, and check the host package and process. The princess resource path is cached in a
 * static field and mirrored to GraftSpManager storage, so getPrincessPathSlashed can reload it
 * whenever the field is empty.
 */
package com.jalnoren.service.coloring.api.graft.coloring;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.graft.BBGraftManager;
import com.ralbetec.jalnoren.graft.core.GraftSpManager;

import java.io.File;

/**
 * Description：嫁接子APP相关逻辑
 */
public class GraftColoringPao {
    private static boolean enabled;
    private static String princessPath;

    public static void setEnabled(boolean enabled) {
        GraftColoringPao.enabled = enabled;
    }


    public static boolean isPrincessMode() {
        // TextUtils.equals is case-sensitive and returns false for a null graft type.
        return TextUtils.equals(getGraftType(), "GRAFT_PRINCESS");
    }

    public static String getGraftType() {
        return GraftSpManager.getGraftType();
    }

    public static String getBasePath()  {
        // The result always ends with the platform separator; for example, "a/b" becomes "a/b/".
        return BBHelper.getFilePath(getGraftType()) + File.separator;
    }

    /**
     * 当前宿主是否不是princess包
     */
    public static boolean isOtherApp() {
        return !"com.ralbetec.jalnoren.princess_coloring_fantasy_magic_girls_games".equals(BBHelper.getPackageName());
    }

    /**
     * 当前是否是嫁接进程
     */
    public static boolean isGraftProcess() {
        return BBGraftManager.isAvailableProcess();
    }

    public static String getPrincessPathSlashed(){
        // Reloads from storage only while the cache is empty, so the first call after the process
        // starts picks up the persisted value.
        if (TextUtils.isEmpty(princessPath)){
            princessPath = GraftSpManager.getInstance().getString("PrincessPath", "");
        }
        if (TextUtils.isEmpty(princessPath)){
            Log.i("Graft","错误：princess资源包路径为空");
        }
        // Adds one trailing '/' only when it is missing, so "res/p" becomes "res/p/"; an empty
        // value is returned unchanged after the log line.
        if (!TextUtils.isEmpty(princessPath)&&!princessPath.endsWith("/")){
            return princessPath +"/";
        }
        return princessPath;
    }

    public static void setPrincessPath(String princessPath) {
        // Updates the cache and the stored copy together; the trailing slash is added on read, not
        // here.
        GraftColoringPao.princessPath = princessPath;
        GraftSpManager.getInstance().putString("PrincessPath",princessPath);
    }
}
