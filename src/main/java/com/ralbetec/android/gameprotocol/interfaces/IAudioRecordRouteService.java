package com.ralbetec.android.gameprotocol.interfaces;

import com.ralbetec.android.gameengine.base.business.ifs.IService;

import java.util.List;

/**
 * getRecordFiles returns a raw List, so callers must cast its elements.
 */
public interface IAudioRecordRouteService extends IService {

    List getRecordFiles();

    boolean startRecord(int maxDuration, int maxFileSize, String fileName);

    String getRecordPath();
}
