package com.jalnoren.color.gamecore.utils;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.util.SpUtil;

/**
 * @brief 世界版SharedPreferences工具类
 */
public class WorldSPUtil {

    public static long installTime;       // 当前版本首次启动时间

    /**
     * 应用升级，首次启动
     * 每个版本区分各自第一次启动时间
     * <p>
     * 当参数为0时，获取当前版本号，否则查询指定版本号的信息
     */
    public static boolean isFirstStartUp(int versionCode) {
        // Any value of zero or below, not just 0, falls back to the installed version.
        if (versionCode <= 0) {
            versionCode = KidsAppUtil.getInstallVersion();
        }
        // The key is the prefix plus the version, e.g. "global.app_first_start_up.120". A version
        // that was never marked reads true, so it counts as a first start.
        return SpUtil.getNamed("WorldPrefsFile")
                .getBoolean(KEY_APP_FIRST_START_UP + versionCode, true);
    }

    /**
     * 判断当前安装版本是否为当前运行版本
     */
    public static boolean isCurrentVersionInstalled() {
        return KidsAppUtil.getInstallVersion() == KidsAppUtil.getVersionCode();
    }

    /**
     * 初始化APP版本信息
     */
    public static void initAppVersionInfo() {
        // This must read the stored install version before recordInstallVersion runs on the next
        // line.
        KidsAppUtil.setFirstStartApp(KidsAppUtil.readInstallVersion() == 0);
        KidsAppUtil.recordInstallVersion();
        recordInstallTime();
    }

    /**
     * 标记App首次启动完成
     * 当参数为0时，使用当前版本号，否则标记指定版本号
     */
    public static void markFirstStartUpDone(int versionCode) {
        if (versionCode <= 0) {
            markFirstStartUpDone(KidsAppUtil.getInstallVersion());
            return;
        }
        SpUtil.getNamed("WorldPrefsFile")
                .putBoolean(KEY_APP_FIRST_START_UP + versionCode, false);
    }

    /**
     * 记录当前版本App首次启动的时间，已记录过则不再覆盖
     */
    private static void recordInstallTime() {
        // This runs on the MMKV pool, so installTime is still 0 right after this returns. It is
        // stored only when no time is stored yet for this version; on later launches of the same
        // version the stored time is loaded. The key uses getVersionCode, not the install version
        // used by the first-start keys.
        KidsThreadUtil.executeOnMmkvPool(() -> {
            long storedTime = SpUtil.getNamed("WorldPrefsFile")
                    .getLong(KEY_APP_INSTALL_TIME + KidsAppUtil.getVersionCode(), 0L);
            if (storedTime == 0L) {
                installTime = System.currentTimeMillis();
                SpUtil.getNamed("WorldPrefsFile")
                        .putLong(KEY_APP_INSTALL_TIME + KidsAppUtil.getVersionCode(), installTime);
            } else {
                installTime = storedTime;
            }
        }, "updateAppVersionFirstStartTime");
    }

    private static final String KEY_APP_FIRST_START_UP = "global.app_first_start_up.";
    private static final String KEY_APP_INSTALL_TIME = "global.app_install_time.";

    public @interface WorldSPKey {
    }
}
