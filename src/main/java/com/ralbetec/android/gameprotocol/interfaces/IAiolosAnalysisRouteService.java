package com.ralbetec.android.gameprotocol.interfaces;

import com.ralbetec.android.gameengine.base.business.ifs.IService;

/**
 * Tracking calls. sendEventWithMap carries exactly one key/value pair per event.
 */
public interface IAiolosAnalysisRouteService extends IService {

    void sendEvent(String channel);

    void sendEventWithValue(String pageId, String scene);

    void sendEventWithMap(String eventId, String paramsKey, String paramsValue);
}
