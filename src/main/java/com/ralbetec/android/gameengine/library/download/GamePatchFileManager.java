/*
 * Process-wide holder whose stop call detaches the patch download listener that is registered with
 * the downloader under one fixed key; getInstance creates it lazily with double-checked locking.
 */
package com.ralbetec.android.gameengine.library.download;

import com.jalnoren.android.downloader.base.DownloadManager;

/**
 * 游戏补丁文件管理。补丁下载（GamePatchDownloadHelper）共用 "GamePatch" 这一监听；stop 取消该监听，
 * 之后仍在进行的补丁下载不再回调发起它的页面。
 */
public class GamePatchFileManager {

    private static final String PATCH_LISTENER_KEY = "GamePatch";

    /**
     * Volatile so that a thread taking the unlocked fast path sees a fully constructed instance.
     */
    private static volatile GamePatchFileManager instance;

    private GamePatchFileManager() {
    }

    public static GamePatchFileManager getInstance() {
        if (instance == null) {
            synchronized (GamePatchFileManager.class) {
                if (instance == null) {
                    instance = new GamePatchFileManager();
                }
            }
        }
        return instance;
    }

    public void stop() {
        DownloadManager.INSTANCE.removeTaskListener(PATCH_LISTENER_KEY);
    }
}
