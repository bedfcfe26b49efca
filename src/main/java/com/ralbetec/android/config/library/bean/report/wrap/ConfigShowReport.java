package com.ralbetec.android.config.library.bean.report.wrap;

import com.ralbetec.android.config.library.bean.report.IReportBean;

import java.util.HashMap;
import java.util.Map;

/**
 * A show of the item a config key (topKey) put on screen; counted in the config event of that key.
 */
public class ConfigShowReport implements IReportBean {

    private final String topKey;

    public ConfigShowReport(String topKey) {
        this.topKey = topKey;
    }

    @Override
    public String getMainKeyValue() {
        return topKey;
    }

    @Override
    public String getEventName() {
        return "system_config";
    }

    @Override
    public Map<String, String> getInitEventMap() {
        Map<String, String> map = new HashMap<>();
        map.put("key", topKey);
        return map;
    }

    @Override
    public String getAddedAction() {
        return "show";
    }

    @Override
    public String assembleCacheKey() {
        // Shows and clicks of one key go into the same event.
        return getEventName() + "_" + topKey;
    }
}
