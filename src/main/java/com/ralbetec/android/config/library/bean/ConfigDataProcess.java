package com.ralbetec.android.config.library.bean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Processing of a fetched config before it is applied and stored (BasicPackageInfoBean's
 * configDataProcessSwitch): entries whose window (startTime..endTime, milliseconds) has already
 * ended are dropped, and keys left without entries with them.
 */
public class ConfigDataProcess {

    public void process(Map<String, ? extends List<ServerCommonBean>> data, long now) {
        Iterator<? extends Map.Entry<String, ? extends List<ServerCommonBean>>> keys = data.entrySet().iterator();
        while (keys.hasNext()) {
            List<ServerCommonBean> list = keys.next().getValue();
            if (list != null) {
                // An end time of 0 means the entry has no end.
                list.removeIf(bean -> bean == null || (bean.getEndTime() > 0 && bean.getEndTime() < now));
            }
            if (list == null || list.isEmpty()) {
                keys.remove();
            }
        }
    }
}
