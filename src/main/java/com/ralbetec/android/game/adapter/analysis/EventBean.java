/*
 * Carries one analytics event: the system it came from, an event id, and a payload in three
 * shapes, a single string, a string list and a string-keyed map. AnalysisService builds it from
 * call JSON and hands each field in turn to eventAnalyse.
 */
package com.ralbetec.android.game.adapter.analysis;

import java.util.List;
import java.util.Map;

public class EventBean<T> {

    /**
     * Passed as the first argument of eventAnalyse, like the system value of page calls.
     */
    private String system;
    /**
     * 事件ID
     */
    private String eventId;
    /**
     * 参数，单个数据
     */
    private String singleData;
    /**
     * 参数，数组数据
     */
    private List<String> arrayData;
    /**
     * 参数，字典数据
     */
    private Map<String, Object> mapData;

    /**
     * Stores the list and map as given, without copying, so later changes by the caller show
     * through the getters.
     */
    public EventBean(String system, String eventId, String singleData, List<String> arrayData, Map<String, Object> mapData) {
        this.system = system;
        this.eventId = eventId;
        this.singleData = singleData;
        this.arrayData = arrayData;
        this.mapData = mapData;
    }

    public List<String> getArrayData() {
        return arrayData;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, Object> getMapData() {
        return mapData;
    }

    public String getSingleData() {
        return singleData;
    }

    public String getSystem() {
        return system;
    }

    public void setArrayData(List<String> arrayData) {
        this.arrayData = arrayData;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setMapData(Map<String, Object> mapData) {
        this.mapData = mapData;
    }

    public void setSingleData(String singleData) {
        this.singleData = singleData;
    }

    public void setSystem(String system) {
        this.system = system;
    }
}
