/*
 * Keeps one download thread per game id, so that repeated download requests for the same game
 * reuse its thread instead of starting another. downloadGame looks up or creates the thread,
 * passes it the request and stores it under the game id. destroy shuts down every stored thread
 * and empties the map.
 */
package com.ralbetec.android.game.manager.download;

import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IUpdateListener;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：下载管理
 */
public class GameDownloadManager {
    private static final String TAG = "自研--GameDownloadManager";
    /**
     * Keyed by game id, filled by downloadGame and emptied by destroy.
     */
    private Map<String, GameDownloadThread> gameDownloadMap;

    public GameDownloadManager() {
        gameDownloadMap = new ConcurrentHashMap<>();
    }

    /**
     * 销毁
     */
    public void destroy() {
        if (!gameDownloadMap.isEmpty()) {
            Iterator<Map.Entry<String, GameDownloadThread>> iterator = gameDownloadMap.entrySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Map.Entry<String, GameDownloadThread> gameDownloadThreadEntry = iterator.next();
                    if (gameDownloadThreadEntry != null && gameDownloadThreadEntry.getValue() != null) {
                        gameDownloadThreadEntry.getValue().destroy();
                        // Removing through the iterator drops each entry once its thread is
                        // destroyed.
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 下载游戏，已有该游戏的下载线程时复用该线程
     */
    public void downloadGame(boolean isLogin, SimpleGameBean gameBean, boolean isDownloadQueue, IUpdateListener iUpdateListener) {
        gameBean.setDownloadMode(0);
        GameDownloadThread gameDownloadThread = null;
        if (!gameDownloadMap.isEmpty() && gameDownloadMap.get(gameBean.getGameId()) != null) {
            gameDownloadThread = gameDownloadMap.get(gameBean.getGameId());
            if (gameDownloadThread == null) {
                gameDownloadThread = new GameDownloadThread();
            }
        } else {
            gameDownloadThread = new GameDownloadThread();
        }
        gameDownloadThread.downloadGame(isLogin, gameBean, isDownloadQueue, iUpdateListener);
        // Stored after the request is handed over, so a new thread gets registered; for a reused
        // thread this just rewrites the same entry.
        gameDownloadMap.put(gameBean.getGameId(),gameDownloadThread);
    }
}
