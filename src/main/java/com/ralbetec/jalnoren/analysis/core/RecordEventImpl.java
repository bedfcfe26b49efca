/*
 * Dispatches analytics events to the platform modules looked up through AnalysisHelper, and keeps
 * a per-event cache of tag and message. The set and cache methods store EventData entries in a
 * static map keyed by event id. When merging, recordEventData takes that entry out, overlays the
 * supplied values and picks the one-, two- or three-argument recordEvent according to which fields
 * are set. The plat code selects every platform (0) or one of five (1 to 5), and a module is
 * called only when its getter returns non-null. recordEventBean sends data beans to the Sharjah
 * and GrowingIO modules only.
 */
package com.ralbetec.jalnoren.analysis.core;

import android.text.TextUtils;

import com.ralbetec.jalnoren.analysis.AnalysisHelper;
import com.ralbetec.jalnoren.base.analytics.AnalyticsDataBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class RecordEventImpl {
    /**
     * Eager singleton; the cache is static, so it is shared regardless of instance.
     */
    private static RecordEventImpl instance = new RecordEventImpl();
    /**
     * ConcurrentHashMap rejects null keys, so every path into the map first screens out empty
     * event ids with TextUtils.isEmpty.
     */
    private static final Map eventMap = new ConcurrentHashMap();

    private void removeEventData(String eventId) {
        eventMap.remove(eventId);
    }

    private EventData getEventData(String eventId) {
        return (EventData) eventMap.get(eventId);
    }

    public static RecordEventImpl getInstance() {
        return instance;
    }

    // plat: 0 all, 1 Aiolos, 2 Umeng, 3 Firebase, 4 Huawei, 5 GrowingIO
    private void dispatchEvent(int plat, String eventId) {
        // Each getter runs twice per platform, once for the null check and once for the call, so
        // the module is looked up through ModuleManager both times; a plat outside 0 to 5 sends
        // nothing.
        if(plat==0){
            if(AnalysisHelper.getAiolosAnalysis()!=null){
                AnalysisHelper.getAiolosAnalysis().recordEvent(eventId);
            }
            if(AnalysisHelper.getUmengAnalysis()!=null){
                AnalysisHelper.getUmengAnalysis().recordEvent(eventId);
            }
            if(AnalysisHelper.getFirebaseAnalysis()!=null){
                AnalysisHelper.getFirebaseAnalysis().recordEvent(eventId);
            }
            if(AnalysisHelper.getHwAnalysis()!=null){
                AnalysisHelper.getHwAnalysis().recordEvent(eventId);
            }
            if(AnalysisHelper.getGrowingIOAnalysis()!=null){
                AnalysisHelper.getGrowingIOAnalysis().recordEvent(eventId);
            }
        }else if(plat==1){
            if(AnalysisHelper.getAiolosAnalysis()!=null){
                AnalysisHelper.getAiolosAnalysis().recordEvent(eventId);
            }
        }else if(plat==2){
            if(AnalysisHelper.getUmengAnalysis()!=null){
                AnalysisHelper.getUmengAnalysis().recordEvent(eventId);
            }
        }else if(plat==3){
            if(AnalysisHelper.getFirebaseAnalysis()!=null) {
                AnalysisHelper.getFirebaseAnalysis().recordEvent(eventId);
            }
        }else if(plat==4){
            if(AnalysisHelper.getHwAnalysis()!=null) {
                AnalysisHelper.getHwAnalysis().recordEvent(eventId);
            }
        }else if(plat==5){
            if(AnalysisHelper.getGrowingIOAnalysis()!=null){
                AnalysisHelper.getGrowingIOAnalysis().recordEvent(eventId);
            }
        }
    }

    /**
     * Same platform routing as dispatchEvent, calling the two-argument recordEvent with the tag.
     */
    private void dispatchEventTag(int plat, String eventId, String tag1) {
        if(plat==0){
            if(AnalysisHelper.getAiolosAnalysis()!=null){
                AnalysisHelper.getAiolosAnalysis().recordEvent(eventId, tag1);
            }
            if(AnalysisHelper.getUmengAnalysis()!=null){
                AnalysisHelper.getUmengAnalysis().recordEvent(eventId, tag1);
            }
            if(AnalysisHelper.getFirebaseAnalysis()!=null){
                AnalysisHelper.getFirebaseAnalysis().recordEvent(eventId, tag1);
            }
            if(AnalysisHelper.getHwAnalysis()!=null){
                AnalysisHelper.getHwAnalysis().recordEvent(eventId, tag1);
            }
            if(AnalysisHelper.getGrowingIOAnalysis()!=null){
                AnalysisHelper.getGrowingIOAnalysis().recordEvent(eventId, tag1);
            }
        }else if(plat==1){
            if(AnalysisHelper.getAiolosAnalysis()!=null){
                AnalysisHelper.getAiolosAnalysis().recordEvent(eventId, tag1);
            }
        }else if(plat==2){
            if(AnalysisHelper.getUmengAnalysis()!=null){
                AnalysisHelper.getUmengAnalysis().recordEvent(eventId, tag1);
            }
        }else if(plat==3){
            if(AnalysisHelper.getFirebaseAnalysis()!=null) {
                AnalysisHelper.getFirebaseAnalysis().recordEvent(eventId, tag1);
            }
        }else if(plat==4){
            if(AnalysisHelper.getHwAnalysis()!=null) {
                AnalysisHelper.getHwAnalysis().recordEvent(eventId, tag1);
            }
        }else if(plat==5){
            if(AnalysisHelper.getGrowingIOAnalysis()!=null){
                AnalysisHelper.getGrowingIOAnalysis().recordEvent(eventId, tag1);
            }
        }
    }

    /**
     * Same routing again, using the three-argument recordEvent that carries the tag and the
     * message.
     */
    private void dispatchEventTagMsg(int plat, String eventId, String tag1, String msg) {
        if(plat==0){
            if(AnalysisHelper.getAiolosAnalysis()!=null){
                AnalysisHelper.getAiolosAnalysis().recordEvent( eventId, tag1, msg);
            }
            if(AnalysisHelper.getUmengAnalysis()!=null){
                AnalysisHelper.getUmengAnalysis().recordEvent(eventId, tag1, msg);
            }
            if(AnalysisHelper.getFirebaseAnalysis()!=null){
                AnalysisHelper.getFirebaseAnalysis().recordEvent(eventId, tag1, msg);
            }
            if(AnalysisHelper.getHwAnalysis()!=null){
                AnalysisHelper.getHwAnalysis().recordEvent(eventId, tag1, msg);
            }
            if(AnalysisHelper.getGrowingIOAnalysis()!=null){
                AnalysisHelper.getGrowingIOAnalysis().recordEvent( eventId, tag1, msg);
            }
        }else if(plat==1){
            if(AnalysisHelper.getAiolosAnalysis()!=null){
                AnalysisHelper.getAiolosAnalysis().recordEvent( eventId, tag1, msg);
            }
        }else if(plat==2){
            if(AnalysisHelper.getUmengAnalysis()!=null){
                AnalysisHelper.getUmengAnalysis().recordEvent( eventId, tag1, msg);
            }
        }else if(plat==3){
            if(AnalysisHelper.getFirebaseAnalysis()!=null) {
                AnalysisHelper.getFirebaseAnalysis().recordEvent( eventId, tag1, msg);
            }
        }else if(plat==4){
            if(AnalysisHelper.getHwAnalysis()!=null) {
                AnalysisHelper.getHwAnalysis().recordEvent( eventId, tag1, msg);
            }
        }else if(plat==5){
            if(AnalysisHelper.getGrowingIOAnalysis()!=null){
                AnalysisHelper.getGrowingIOAnalysis().recordEvent( eventId, tag1, msg);
            }
        }
    }

    /**
     * Records one event, optionally merged with cached data; an empty or null eventId does nothing
     * at all.
     */
    public void recordEventData(int plat, boolean isMerge, String eventId, String... value) {
        if(!TextUtils.isEmpty(eventId)){
            // With isMerge, the cached entry is taken and removed, so it feeds at most one record;
            // without isMerge, the cache is neither read nor cleared.
            EventData entity=isMerge? getEventData(eventId):null;
            if(isMerge){
                removeEventData(eventId);
            }
            if(entity==null){
                entity=new EventData();
            }
            // A null varargs array leaves the entity as it is; passing no values gives a
            // zero-length array, which also changes nothing.
            if(value!=null){
                if(value.length>=1){
                    // A non-empty value overrides the cached tag, while an empty one keeps it.
                    // Once a first slot is passed, the field is never left null: value [null] with
                    // no cached entry gives first "".
                    if(!TextUtils.isEmpty(value[0])){
                        entity.first=value[0];
                    }
                    if(TextUtils.isEmpty( entity.first)){
                        entity.first="";
                    }
                }
                // The message follows the same rule, applied only when a second value is passed.
                if(value.length>1){
                    if(!TextUtils.isEmpty(value[1])){
                        entity.second=value[1];
                    }
                    if(TextUtils.isEmpty(entity.second)){
                        entity.second="";
                    }
                }
            }
            // Picks the call by which fields are set. Both fields null sends the id alone. A null
            // message sends the tag. Otherwise the tag and message are both sent, with a null tag
            // sent as "". Example: setEventMsg(id, "m") then recordEventData(0, true, id) leaves
            // first null and second "m", so every platform gets (id, "", "m"). Values ("a") alone
            // with no cache give (id, "a") through the tag branch.
            if(entity.isEmpty()){
                //EVENTID
                dispatchEvent(plat,eventId);
            }else if(entity.second==null){
                //EVENTID:TAG1
                dispatchEventTag(plat,eventId,entity.first);
            }else{
                //EVENTID:TAG1:MSG
                dispatchEventTagMsg(plat,eventId, entity.first==null?"":entity.first,entity.second);
            }
        }
    }
    /**
     * Sends the whole bean to Sharjah and GrowingIO only, with no platform selection and no use of
     * the cache.
     */
    public void recordEventBean(AnalyticsDataBean bean){
        if(AnalysisHelper.getSharjahAnalysis()!=null){
            AnalysisHelper.getSharjahAnalysis().recordEvent(bean);
        }
        if(AnalysisHelper.getGrowingIOAnalysis()!=null){
            AnalysisHelper.getGrowingIOAnalysis().recordEvent(bean);
        }
    }
    /**
     * Stores tag and value only when no entry exists yet; an existing entry is put back unchanged,
     * so a second call cannot overwrite the first call's values.
     */
    public void cacheEventData(String eventKey, String eventTag1, String eventValue) {
        if(TextUtils.isEmpty(eventKey)){
            return;
        }
        EventData entity=(EventData) eventMap.get(eventKey);
        if(entity==null) {
            entity=new EventData();
            entity.first =eventTag1;
            entity.second =eventValue;
        }
        eventMap.put(eventKey,entity);
    }

    /**
     * Creates the entry if it is absent and sets only its message, keeping any cached tag; the
     * entry is changed in place and then put back.
     */
    public void setEventMsg(String eventKey, String eventValue) {
        if(TextUtils.isEmpty(eventKey)){
            return;
        }
        EventData entity=(EventData)eventMap.get(eventKey);
        if(entity==null) {
            entity=new EventData();
        }
        entity.second =eventValue;
        eventMap.put(eventKey,entity);
    }

    /**
     * Mirror of setEventMsg for the tag, leaving any cached message as it is.
     */
    public void setEventTag(String eventKey, String eventTag1) {
        if(TextUtils.isEmpty(eventKey)){
            return;
        }
        EventData entity=(EventData)eventMap.get(eventKey);
        if(entity==null) {
            entity=new EventData();
        }
        entity.first =eventTag1;
        eventMap.put(eventKey,entity);
    }
}
