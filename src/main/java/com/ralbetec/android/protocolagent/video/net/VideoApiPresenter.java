/*
 * Builds the two request observables for the video service. Each call assembles the absolute URL
 * from UrlManager's host and path, picks the language and fills fixed paging or retry arguments.
 * The observables are returned unsubscribed and untyped, so the caller chooses the schedulers and
 * casts the response data.
 */
package com.ralbetec.android.protocolagent.video.net;

import android.text.TextUtils;

import com.ralbetec.android.gameengine.base.engine.BBGameEngineHelper;
import com.ralbetec.android.protocolagent.base.UrlManager;
import com.ralbetec.jalnoren.network.BBNetwork;

import io.reactivex.Observable;

public class VideoApiPresenter {
    private final VideoApiService apiService = BBNetwork.getDefault().create(VideoApiService.class);

    public Observable getMaterials(String packageName, String baseName) {
        String url = UrlManager.getInstance().getPackageDataHost() + UrlManager.getInstance().getMaterialsPath();
        // Empty or null package and tag names fall back to fixed defaults, so the query always
        // carries both codes.
        if (TextUtils.isEmpty(packageName)) packageName = "com.ralbetec.jalnoren.science";
        if (TextUtils.isEmpty(baseName)) baseName = "camel";

        // Stays "en" unless a game engine with current game info exists; in that case the game's
        // language field is used as it is.
        String lang = "en";
        if (BBGameEngineHelper.getGameEngine() != null
                && BBGameEngineHelper.getGameEngine().getCurrentProcessGameInfo() != null
        ) {
            lang = BBGameEngineHelper.getGameEngine().getCurrentProcessGameInfo().language;
        }

        return apiService.fetchMaterials(url, packageName,baseName, lang, 0, 100);
    }

    public Observable getVideo(int mediaID) {
        String url = UrlManager.getInstance().getMediaDataHost() + UrlManager.getInstance().getPlayUrlPath();
        String lang = "en";
        if (BBGameEngineHelper.getGameEngine() != null
                && BBGameEngineHelper.getGameEngine().getCurrentProcessGameInfo() != null
        ) {
            lang = BBGameEngineHelper.getGameEngine().getCurrentProcessGameInfo().language;
        }
        return apiService.fetchVideo(url, mediaID, 1, 0, lang);
    }
}
