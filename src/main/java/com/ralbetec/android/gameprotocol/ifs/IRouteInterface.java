package com.ralbetec.android.gameprotocol.ifs;

import com.ralbetec.android.gameengine.base.business.ifs.IService;

import java.util.List;
import java.util.Map;

/**
 * Route contract looked up as an IService. buildParams uses raw types, so callers must cast the
 * entries.
 */
public interface IRouteInterface extends IService {
    String getRouteUrl();

    void navigateTo(String url);

    void openPage(String url, int enterAnim, int exitAnim);

    boolean isSupported();

    Map buildParams(List parameters);
}
