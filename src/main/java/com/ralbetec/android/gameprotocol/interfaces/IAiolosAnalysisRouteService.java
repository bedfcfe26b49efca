package com.ralbetec.android.gameprotocol.interfaces;

import com.ralbetec.android.gameengine.base.business.ifs.IService;

/**
 * Tracking calls. trackEvent carries exactly one key/value pair per event.
 */
public interface IAiolosAnalysisRouteService extends IService {

    void trackLogin(String channel);

    void trackPage(String pageId, String scene);

    void trackEvent(String eventId, String paramsKey, String paramsValue);
}
