/*
 * Declares routing calls a game makes as an IService: read game info, open a URL, switch scene
 * with animations, check banners and installed apps.
 */
package com.ralbetec.android.gameprotocol.ifs;

import com.ralbetec.android.gameengine.base.business.ifs.IService;

import java.util.List;
import java.util.Map;

public interface IRouteInterface extends IService {
    String getGameInfo();

    void openApp(String url);

    void setCurScene(String url, int enterAnim, int exitAnim);

    boolean checkBanner();

    Map checkAppsInstalled(List parameters);
}
