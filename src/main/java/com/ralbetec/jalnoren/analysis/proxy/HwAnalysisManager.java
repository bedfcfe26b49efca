/*
 * Mirrors FirebaseAnalysisManager: each recordEvent overload passes its arguments unchanged to
 * RecordEventManager, tagged with type code 4.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.ralbetec.jalnoren.analysis.core.RecordEventManager;
import com.ralbetec.jalnoren.analysis.interfaces.IHwAnalysis;

public class HwAnalysisManager implements IHwAnalysis{
    /**
     * Created when the class loads; there is no getInstance here, so code in the same package
     * reads this field directly.
     */
    static  HwAnalysisManager instance = new HwAnalysisManager();

    @Override
    public void recordEvent(String eventId) {
        RecordEventManager.getInstance().recordEventType(4, eventId);
    }

    @Override
    public void recordEvent(String eventId, String value) {
        RecordEventManager.getInstance().recordEventTypeValue(4, eventId, value);
    }

    @Override
    public void recordEvent(String eventId, String key, String value) {
        RecordEventManager.getInstance().recordEventTypeValues(4, eventId,  key, value);
    }
}
