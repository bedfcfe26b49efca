package com.ralbetec.android.log;

import com.ralbetec.android.base.module.ILog;

public interface IBBLog extends ILog{

    /**
     * BBLogger.init always passes a non-empty tag here, substituting "bblog" for an empty one.
     */
    void setup(int type, boolean debug, String tag);
}
