package com.ralbetec.android.gameprotocol.interfaces;

import com.ralbetec.android.gameengine.base.business.ifs.IService;

/**
 * Exposes only whether the game is loaded, as an IService.
 */
public interface IGameRouteService extends IService {

    boolean isGameLoaded();
}
