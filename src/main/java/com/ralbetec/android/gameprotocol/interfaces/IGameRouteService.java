package com.ralbetec.android.gameprotocol.interfaces;

import com.ralbetec.android.gameengine.base.business.ifs.IService;

/**
 * Shows the pause scene over the running game, as an IService.
 */
public interface IGameRouteService extends IService {

    boolean showPauseScene();
}
