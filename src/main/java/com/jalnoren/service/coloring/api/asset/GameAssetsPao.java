/*
 * Resolves the asset-bundle service through the route module manager and falls back to
 * GameAssetsNoImpl when no provider is registered, so getGameAssets never returns null. The
 * fallback reports isSupported and isDownloaded as false, which lets callers test isSupported
 * before asking for tasks or paths.
 */
package com.jalnoren.service.coloring.api.asset;

import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;
import com.jalnoren.service.coloring.api.asset.bean.BundleDownloadInfo;

import java.util.List;

public class GameAssetsPao {
    public static IGameAssets getGameAssets() {
        IGameAssets iService = (IGameAssets) ARouteModuleManager.getInstance().getProvider("/Color_GameAssets/GameAssets");
        return iService != null ? iService : new GameAssetsNoImpl();
    }

    /**
     * Fallback whose task and path methods return null and whose cancel and listener methods do
     * nothing.
     */
    static class GameAssetsNoImpl implements IGameAssets {
        @Override
        public boolean isDownloaded(String colorType) {
            return false;
        }

        @Override
        public BundleDownloadInfo getDownloadInfo(String colorType) {
            // The fresh bean has default fields (state 0, null key), so its isActive() returns
            // true.
            return new BundleDownloadInfo();
        }

        @Override
        public IGameAssetsTask createTask(String colorType) {
            // Callers must null-check this before chaining listeners or calling execute.
            return null;
        }

        @Override
        public void cancel(String colorType) {

        }

        @Override
        public IGameAssetsTask downloadAll(List listSuffixNumber) {
            return null;
        }

        @Override
        public void setOnStateUpdateListener(OnStateUpdateListener listener) {

        }

        @Override
        public String getBundlePath(String colorType) {
            return null;
        }

        @Override
        public boolean isSupported() {
            return false;
        }
    }
}
