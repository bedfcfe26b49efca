/*
 * Declares business configuration calls as an IService: fetch and read configs by tag, show pause
 * or verify scenes, inspire-video flags and playback, and the game sound setting.
 */
package com.ralbetec.android.gameprotocol.interfaces;

import com.ralbetec.android.gameengine.base.business.ifs.IService;

import java.util.List;

public interface IBusinessRouteService extends IService {

    List getConfigList(String tag, String page, String param);

    String getConfig(String tag, String position, String param);

    void showSpecifiedPauseScene(String tag, String position, String page, String param);

    boolean isInspireOpen();

    boolean isPlayInspireVideo();

    String getGameSoundSetting();

    void fetchConfig(String tag);

    void showVerify(int type, String param);

    void setGameSoundSetting(float scale, float translateY);

    void showInspireVideo();
}
