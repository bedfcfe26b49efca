/*
 * Immutable record of one analytics event: all six fields are set once in the constructor and only
 * read back through getters.
 */
package com.ralbetec.android.game.extral.analysis;

import java.util.List;
import java.util.Map;

/**
 * One analytics event a mini-program sends: the target system (GIO, UMENG, TJ), the event id and
 * its data.
 */
public class ProgrammEventBean {
    private final String system;
    private final String eventId;
    /**
     * The event data can come as a single string, a list or a map, and the class does not check
     * that only one is set.
     */
    private final String singleData;
    /**
     * Stored by reference, not copied, so later changes by the caller to this list show through
     * the getter.
     */
    private final List<String> arrayData;
    /**
     * Also stored by reference, like arrayData.
     */
    private final Map<String, Object> mapData;
    /**
     * Extra parameters kept apart from mapData, also stored by reference.
     */
    private final Map<String, Object> tjParams;

    public ProgrammEventBean(String system, String eventId, String singleData, List<String> arrayData,
                             Map<String, Object> mapData, Map<String, Object> tjParams) {
        this.system = system;
        this.eventId = eventId;
        this.singleData = singleData;
        this.arrayData = arrayData;
        this.mapData = mapData;
        this.tjParams = tjParams;
    }

    public String getSystem() {
        return system;
    }

    public String getEventId() {
        return eventId;
    }

    public String getSingleData() {
        return singleData;
    }

    public List<String> getArrayData() {
        return arrayData;
    }

    public Map<String, Object> getMapData() {
        return mapData;
    }

    public Map<String, Object> getTjParams() {
        return tjParams;
    }
}
