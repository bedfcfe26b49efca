package com.ralbetec.android.gameprotocol.interfaces;

import com.ralbetec.android.gameengine.base.business.ifs.IService;

import java.util.List;

/**
 * getRecordDecibelsList returns a raw List, so callers must cast its elements.
 */
public interface IAudioRecordRouteService extends IService {

    List getRecordDecibelsList();

    boolean startRecordDecibels(int interval, int maxLength, String audioFileName);

    String stopRecordDecibels();
}
