/*
 * Forwards each of the three recordEvent overloads unchanged to the shared RecordEventManager
 * singleton and tags every call with type code 3, where the other managers shown use 4 and 5.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.ralbetec.jalnoren.analysis.core.RecordEventManager;
import com.ralbetec.jalnoren.analysis.interfaces.IFirebaseAnalysis;

public class FirebaseAnalysisManager implements IFirebaseAnalysis{
    /**
     * Built once when the class loads; getInstance hands back this same object on every call.
     */
    static  FirebaseAnalysisManager instance = new FirebaseAnalysisManager();

    public static FirebaseAnalysisManager getInstance() {
        return instance;
    }

    @Override
    public void recordEvent(String eventId) {
        RecordEventManager.getInstance().recordEventType(3, eventId);
    }

    @Override
    public void recordEvent(String eventId, String value) {
        RecordEventManager.getInstance().recordEventTypeValue(3, eventId, value);
    }

    @Override
    public void recordEvent(String eventId, String key, String value) {
        RecordEventManager.getInstance().recordEventTypeValues(3, eventId,  key, value);
    }
}
