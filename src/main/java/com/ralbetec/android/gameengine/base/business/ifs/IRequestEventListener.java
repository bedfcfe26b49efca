/*
 * Tracks per-URL request start times and reports events through three abstract callbacks that
 * subclasses implement. onGroupTasksStart stamps the current time on each task URL of a group and
 * remembers the group name. reportWithDuration with status 2 then looks up that URL's start,
 * reports the elapsed milliseconds and drops the entry; other statuses pass the given duration
 * straight through. State lives in the instance, so a URL's status-2 report only fires after
 * onGroupTasksStart has recorded it.
 */
package com.ralbetec.android.gameengine.base.business.ifs;

import android.util.ArrayMap;

import com.jalnoren.android.downloader.base.task.TaskBean;
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean;


/**
 * 请求事件监听，记录请求开始时间并上报请求耗时
 */
public abstract class IRequestEventListener {

    /**
     * Keyed by task URL, with the millisecond time its group started as the value.
     */
    private ArrayMap requestTimes = new ArrayMap();
    /**
     * Fallback base for durations, set only by resetStartTime; it stays 0 until then.
     */
    private long startTime = 0;
    /**
     * Last group name given to onGroupTasksStart, used by reportRequest; null before any group
     * starts.
     */
    private String mGroupName = null;

    public void resetStartTime() {
        startTime = System.currentTimeMillis();
    }

    public void reportRequest(String key, String url) {
        dispatchEvent(2, key, mGroupName, "", url);
    }

    public void onGroupTasksStart(TaskGroupBean groupBean, String key, String groupName) {
        mGroupName = groupName;
        // A null group or task list still updates mGroupName, but records no times and fires no
        // group event.
        if (groupBean == null || groupBean.getTaskBeanList() == null) {
            return;
        }

        for (TaskBean taskBean : groupBean.getTaskBeanList()) {
            requestTimes.put(taskBean.getUrl(), System.currentTimeMillis());
        }

        //请求开始事件
        onGroupEvent(2, key, groupName);
    }

    public void dispatchEvent(int requestStatus, String key, String groupName, String bid, String url) {
        onEvent(requestStatus, key, groupName, bid, url);

        if (requestStatus == 2) {
            requestTimes.remove(groupName);
        }
    }

    public void report(int requestStatus, String key, String url) {
        reportWithDuration(requestStatus, key, url, 0);
    }

    public void reportWithDuration(int requestStatus, String key, String url, long duration) {
        if (requestStatus == 2) {
            Long requestStart = (Long) requestTimes.get(url);
            // A URL with no recorded start produces no callback at all.
            if (requestStart == null) {
                return;
            }
            long t = System.currentTimeMillis() - requestStart;
            // Example: start 1000, now 1500 gives 500; an elapsed time of 0 or less falls back to
            // now minus startTime.
            long diff = t > 0 ? t : System.currentTimeMillis() - startTime;
            onEventDuration(requestStatus, key, url, diff);
            requestTimes.remove(url);
        } else {
            onEventDuration(requestStatus, key, url, duration);
        }
    }

    public abstract void onEvent(int requestStatus, String key, String groupName, String bid, String url);

    public abstract void onGroupEvent(int requestStatus, String key, String groupName);

    public abstract void onEventDuration(int requestStatus, String key, String url, long duration);
}
