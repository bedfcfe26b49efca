// Stand-in for the game-assets engine (com.ralbetec.jalnoren.gameassets), which delivers game packs
// as Play asset packs and is not in the tree. This build has no asset delivery: isSupport() is
// false, no key verifies, nothing is installed, and a started download fails through the listener.
package com.ralbetec.jalnoren.gameassets.base;

import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;
import com.ralbetec.jalnoren.gameassets.base.template.IGACheckListListener;
import com.ralbetec.jalnoren.gameassets.base.template.OnStateUpdateListener;

import java.util.List;

public class GameAssetsManager {
    /** The error code given when asset delivery is asked for on this build. */
    public static final int ERROR_NOT_SUPPORTED = -1;

    private static final GameAssetsManager INSTANCE = new GameAssetsManager();

    private OnStateUpdateListener listener;

    public static GameAssetsManager get() {
        return INSTANCE;
    }

    public void setOnStateUpdateListener(OnStateUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isSupport() {
        return false;
    }

    /** No asset pack is known here. */
    public DynamicDownloadInfo getDownloadInfo(String key) {
        return null;
    }

    public boolean isInstall(String key) {
        return false;
    }

    public void checkKeyListState(List<String> keys, IGACheckListListener listener) {
        listener.onFail(ERROR_NOT_SUPPORTED, "asset delivery is not available");
    }

    /** No download runs, so there is nothing to stop. */
    public void stop(String key) {
    }

    /** No download runs and nothing is stored, so there is nothing to stop or clear. */
    public void stopNClear(String key) {
    }

    public Request download(String key) {
        return new Request(key);
    }

    public class Request {
        private final String key;

        Request(String key) {
            this.key = key;
        }

        /** Reports the download as failed: there is no asset delivery to run it. */
        public void execute() {
            DynamicDownloadInfo info = new DynamicDownloadInfo();
            info.key = key;
            info.state = 4;
            info.errorCode = ERROR_NOT_SUPPORTED;
            info.errorMsg = "asset delivery is not available";
            if (listener != null) {
                listener.onFail(key, info, info.errorMsg);
            }
        }
    }
}
