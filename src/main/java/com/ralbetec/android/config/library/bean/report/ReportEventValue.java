package com.ralbetec.android.config.library.bean.report;

import java.util.HashMap;
import java.util.Map;

/**
 * An event being counted: its name and its parameters, the counters among them.
 */
public class ReportEventValue {

    private String eventName;
    private Map<String, String> eventParams;

    /** The parameters are copied, so counting never changes the bean's initial map. */
    public static ReportEventValue build(String eventName, Map<String, String> initParams) {
        ReportEventValue value = new ReportEventValue();
        value.eventName = eventName;
        value.eventParams = new HashMap<>(initParams);
        return value;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, String> getEventParams() {
        return eventParams;
    }
}
