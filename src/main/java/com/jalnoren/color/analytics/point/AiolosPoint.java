/*
 * Collects one analytics event with an optional label and detail and passes it to
 * AiolosSingleThread when record() runs. Setters return this, so calls chain. enableDedupe must be
 * called before record() so that record() skips a label/detail pair already sent for the same
 * event in this process.
 */
package com.jalnoren.color.analytics.point;

import android.text.TextUtils;

import com.jalnoren.color.analytics.aiolos.AiolosSingleThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * describe：爱奥罗斯自定义事件上报对象
 */
public class AiolosPoint {
    /**
     * Private and static, so every instance and subclass shares it. It maps each event to the list
     * of "label_detail" keys recorded with dedupe on, and no code here removes entries.
     */
    private static final Map recorded = new ConcurrentHashMap();
    private AiolosEvent event;
    private String label;
    private String detail;
    private boolean dedupe = false;

    public AiolosPoint(AiolosEvent aiolosEvent) {
        event = aiolosEvent;
        self();
    }

    private AiolosPoint self() {
        return this;
    }

    public AiolosPoint setLabel(String label) {
        this.label = label;
        return self();
    }

    public AiolosPoint setDetail(String detail) {
        this.detail = detail;
        return self();
    }

    /**
     * 同一事件下相同的label和detail在进程内只上报一次
     */
    public AiolosPoint enableDedupe() {
        dedupe = true;
        return self();
    }

    public void record() {
        if (dedupe) {
            List list = (List) recorded.get(event);
            if (list != null && list.contains(label + "_" + detail)) {
                return;
            }

            if (list == null) {
                list = new ArrayList();
                recorded.put(event, list);
            }
            list.add(label + "_" + detail);
        }

        // A null or empty detail takes the two-argument recordEvent, so no detail is sent rather
        // than an empty one.
        if (TextUtils.isEmpty(detail)) {
            AiolosSingleThread.recordEvent(event, label);
        } else {
            AiolosSingleThread.recordEvent(event, label, detail);
        }
    }
}
