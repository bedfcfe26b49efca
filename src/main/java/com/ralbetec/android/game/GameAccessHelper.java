/*
 * Static helpers the host calls to open a mini program through the BBGame singleton. Each one
 * prepares a SimpleGameBean and calls startGame with the stored age group. Call setAgeGroup first,
 * because ageGroup stays null until it is set.
 */
package com.ralbetec.android.game;

import android.text.TextUtils;

import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IOpenListener;

/**
 * 宿主打开小程序的入口。小程序页面在小程序进程中启动，并按 intent 中的 isCheckRemote / zipPath /
 * isOffline 通过 BBGame.openGame 更新或解压包（进度显示在小程序的加载页上）。
 */
public class GameAccessHelper {

    private static String ageGroup;

    public static void setAgeGroup(String ageGroup) {
        GameAccessHelper.ageGroup = ageGroup;
        BBGame.getInstance().setAgeGroup(ageGroup);
    }

    /**
     * 检查线上版本（需要时更新）后打开。openExtra 非空时作为小程序的打开参数。
     */
    public static void updateAndOpenGame(SimpleGameBean gameBean, String openExtra, IOpenListener listener) {
        // A null bean still goes on to startGame; only the params step is skipped.
        if (gameBean != null && !TextUtils.isEmpty(openExtra)) {
            gameBean.setParams(openExtra);
        }
        BBGame.getInstance().startGame(gameBean, false, true, null, ageGroup, listener);
    }

    /**
     * 不论本地是否最新，都重新下载后打开（游戏预览工具使用）。
     */
    public static void forceUpdateAndOpenGame(SimpleGameBean gameBean, IOpenListener listener) {
        // Strategy 3 is set on the shared instance, and no method here sets it back for later
        // opens.
        BBGame.getInstance().setStrategy(3);
        BBGame.getInstance().startGame(gameBean, false, true, null, ageGroup, listener);
    }

    /**
     * 打开离线下载的小程序：有本地记录时用本地记录，不检查线上版本。
     */
    public static void openOfflineGame(String gameId, String openExtra, IOpenListener listener) {
        SimpleGameBean gameBean = BBGame.getInstance().getLocalGameBean(gameId);
        if (gameBean == null) {
            // With no local record, a bean is built from the id alone, with empty strings for the
            // other two arguments.
            gameBean = new SimpleGameBean(gameId, "", "");
        }
        if (!TextUtils.isEmpty(openExtra)) {
            gameBean.setParams(openExtra);
        }
        // The two flags are the reverse of the online methods' false, true.
        BBGame.getInstance().startGame(gameBean, true, false, null, ageGroup, listener);
    }
}
