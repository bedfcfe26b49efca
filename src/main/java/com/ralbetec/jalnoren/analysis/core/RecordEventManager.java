/*
 * Routes record and save requests to RecordEventProxy. On every call it reads
 * AnalysisHelper.isRecordAsync() to choose between the async and the direct recordEvent. The
 * methods that take plat pass the platform code through, while the others fix it to 0, the
 * all-platforms code. The methods without a flag pass isMerge false, so only the Flag variants can
 * request merging.
 */
package com.ralbetec.jalnoren.analysis.core;

import com.ralbetec.jalnoren.analysis.AnalysisHelper;

public class RecordEventManager {
    /**
     * Eager singleton that keeps no state of its own.
     */
    static RecordEventManager instance = new RecordEventManager();

    public static RecordEventManager getInstance() {
        return instance;
    }
    /**
     * Convenience form that passes isMerge false to recordEventTypeFlag.
     */
    public void recordEventType(int plat,String eventId) {
        recordEventTypeFlag(plat,eventId,false);
    }

    public void recordEventTypeValue(int plat,String eventId, String tag1) {
        recordEventTypeValueFlag(plat,eventId,tag1,false);
    }

    public void recordEventTypeValues(int plat,String eventId, String tag1, String tag2) {
        recordEventTypeValuesFlag(plat,eventId,tag1,tag2,false);
    }

    /**
     * The async check happens here at call time, so a change to the flag takes effect from the
     * next event.
     */
    public void recordEventTypeValuesFlag(int plat,String eventId, String tag1, String tag2, boolean isMerge) {
        if(AnalysisHelper.isRecordAsync()){
            RecordEventProxy.getInstance().recordEventAsync(plat,eventId,tag1,tag2,isMerge);
        }else{
            RecordEventProxy.getInstance().recordEvent(plat,eventId,tag1,tag2,isMerge);
        }
    }
    public void recordEventTypeValueFlag(int plat,String eventId, String tag1, boolean isMerge) {
        if(AnalysisHelper.isRecordAsync()){
            RecordEventProxy.getInstance().recordEventAsync(plat,eventId,tag1,isMerge);
        }else{
            RecordEventProxy.getInstance().recordEvent(plat,eventId,tag1,isMerge);
        }
    }
    public void recordEventTypeFlag(int plat,String eventId, boolean isMerge) {
        if(AnalysisHelper.isRecordAsync()){
            RecordEventProxy.getInstance().recordEventAsync(plat,eventId,isMerge);
        }else{
            RecordEventProxy.getInstance().recordEvent(plat,eventId,isMerge);
        }
    }
    /**
     * The platform-0 forms mirror the plat-taking ones above, again with isMerge false.
     */
    public void recordEventSimple(String eventId) {
        recordEventFlag(eventId,false);
    }

    public void recordEventWithValue(String eventId, String tag1) {
        recordEventWithValueFlag(eventId,tag1,false);
    }

    public void recordEventWithValues(String eventId, String tag1, String tag2) {
        recordEventWithValuesFlag(eventId,tag1,tag2,false);
    }

    // plat 0: all platforms
    public void recordEventWithValuesFlag(String eventId, String tag1, String tag2, boolean isMerge) {
        if(AnalysisHelper.isRecordAsync()){
            RecordEventProxy.getInstance().recordEventAsync(0,eventId,tag1,tag2,isMerge);
        }else{
            RecordEventProxy.getInstance().recordEvent(0,eventId,tag1,tag2,isMerge);
        }
    }

    public void recordEventWithValueFlag(String eventId, String tag1, boolean isMerge) {
        if(AnalysisHelper.isRecordAsync()){
            RecordEventProxy.getInstance().recordEventAsync(0,eventId,tag1,isMerge);
        }else{
            RecordEventProxy.getInstance().recordEvent(0,eventId,tag1,isMerge);
        }
    }
    /**
     * Every single-argument recordEvent from AnalysisManagerImpl ends here, sending the id alone
     * with platform 0.
     */
    public void recordEventFlag(String eventId, boolean isMerge) {
        if(AnalysisHelper.isRecordAsync()){
            RecordEventProxy.getInstance().recordEventAsync(0,eventId,isMerge);
        }else{
            RecordEventProxy.getInstance().recordEvent(0,eventId,isMerge);
        }
    }
    /**
     * Both branches make the same RecordEventProxy.saveEvent call, so the outcome does not depend
     * on isRecordAsync; the message and tag variants below follow the same pattern.
     */
    public void saveEvent2(String eventId, String tag1, String msg){
        if(AnalysisHelper.isRecordAsync()){
            RecordEventProxy.getInstance().saveEvent(eventId,tag1,msg);
        }else{
            RecordEventProxy.getInstance().saveEvent(eventId,tag1,msg);
        }
    }

    public void saveEventMsg2(String eventId, String msg){
        if(AnalysisHelper.isRecordAsync()){
            RecordEventProxy.getInstance().saveEventMsg(eventId,msg);
        }else{
            RecordEventProxy.getInstance().saveEventMsg(eventId,msg);
        }
    }

    public void saveEventTag2(String eventId, String tag1){
        if(AnalysisHelper.isRecordAsync()){
            RecordEventProxy.getInstance().saveEventTag(eventId,tag1);
        }else{
            RecordEventProxy.getInstance().saveEventTag(eventId,tag1);
        }
    }
}
