package com.ralbetec.android.game.manager;

import com.ralbetec.android.game.adapter.business.IBaseBusinessService;
import com.ralbetec.jalnoren.jianmu.InvokeResult;

/**
 * Answers the mini-program's gameLoaded call: the host's business service hears that the
 * mini-program has loaded, then the call is replied to.
 */
public class GameLoadingInterceptManager {

    private static volatile GameLoadingInterceptManager instance;

    public static GameLoadingInterceptManager getInstance() {
        if (instance == null) {
            synchronized (GameLoadingInterceptManager.class) {
                if (instance == null) {
                    instance = new GameLoadingInterceptManager();
                }
            }
        }
        return instance;
    }

    public void gameLoaded(IBaseBusinessService businessService, InvokeResult result) {
        if (businessService != null) {
            businessService.gameLoaded(System.currentTimeMillis());
        }
        if (result != null) {
            result.replyResult(null);
        }
    }
}
