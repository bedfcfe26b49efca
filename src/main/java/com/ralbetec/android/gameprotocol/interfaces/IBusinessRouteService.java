package com.ralbetec.android.gameprotocol.interfaces;

import com.ralbetec.android.gameengine.base.business.ifs.IService;

import java.util.List;

/**
 * Business calls keyed by a string tag. queryBusinessList returns a raw List, so callers must cast
 * its elements.
 */
public interface IBusinessRouteService extends IService {

    List queryBusinessList(String tag, String page, String param);

    String buildBusinessUrl(String tag, String position, String param);

    void reportBusiness(String tag, String position, String page, String param);

    boolean isBusinessEnabled();

    boolean isBusinessReady();

    String getBusinessData();

    void setBusinessTag(String tag);

    void notifyBusiness(int type, String param);

    void setPosition(float scale, float translateY);

    void refreshBusiness();
}
