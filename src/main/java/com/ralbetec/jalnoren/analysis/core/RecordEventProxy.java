/*
 * Forwards event calls to the RecordEventImpl singleton, each method marked with IPCAnnotation
 * naming getInstance as its instance. Every operation has a direct form that calls the
 * implementation on the caller's thread and an Async form that wraps the same call in a Runnable
 * and posts it to a thread manager. The save methods cache or set an event's name, tag and msg.
 * The recordEvent overloads pass an event type, which is 0 when omitted, and the useCacheData flag
 * to recordEventData. String-based async work goes to AnalysisThreadManager, while the
 * AnalyticsDataBean form goes to MapEventThreadManager.
 */
package com.ralbetec.jalnoren.analysis.core;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.base.analytics.AnalyticsDataBean;

/**
 * 记录事件等操作
 *
 */
public class RecordEventProxy {

    /**
     * Created eagerly when the class initializes, so one shared proxy serves every caller without
     * lazy set-up.
     */
    static RecordEventProxy instance = new RecordEventProxy();

    /**
     * Its name matches the string every IPCAnnotation in this class gives as instance.
     */
    public static RecordEventProxy getInstance() {
        return instance;
    }

    //====================暴露的方法 OPEN START===============================
    /**
     * 主线程中保存事件对象，不累加统计
     */
    @IPCAnnotation(instance = "getInstance")
    public void saveEvent(String name, String tag, String msg) {
        // Runs on whatever thread calls it and only hands the three strings to cacheEventData.
        RecordEventImpl.getInstance().cacheEventData(name, tag, msg);
    }

    /**
     * 子线程保存事件对象，不累加统计
     */
    @IPCAnnotation(async = true,instance = "getInstance")
    public void saveEventAsync(final String name, final String tag, final String msg) {
        // The parameters are final so the anonymous Runnable can capture them, and the cache call
        // happens when the manager runs the task rather than before this method returns.
        AnalysisThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RecordEventImpl.getInstance().cacheEventData(name, tag, msg);
            }
        });
    }

    /**
     * 主线程中保存事件对象，不累加统计
     */
    @IPCAnnotation(instance = "getInstance")
    public void saveEventTag(String name, String tag) {
        // Updates only the tag for the named event through setEventTag, leaving msg to
        // saveEventMsg.
        RecordEventImpl.getInstance().setEventTag(name, tag);
    }

    /**
     * 子线程保存事件对象，不累加统计
     */
    @IPCAnnotation(async = true,instance = "getInstance")
    public void saveEventTagAsync(final String name, final String tag) {
        // Same hand-off as saveEventAsync, but the posted task calls setEventTag.
        AnalysisThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RecordEventImpl.getInstance().setEventTag(name, tag);
            }
        });
    }

    /**
     * 主线程中保存事件对象，不累加统计
     */
    @IPCAnnotation(instance = "getInstance")
    public void saveEventMsg(String name, String msg) {
        // Updates only the msg for the named event through setEventMsg.
        RecordEventImpl.getInstance().setEventMsg(name, msg);
    }

    /**
     * 子线程保存事件对象，不累加统计
     */
    @IPCAnnotation(async = true, instance = "getInstance")
    public void saveEventMsgAsync(final String name, final String msg) {
        // Same hand-off as saveEventMsgAsync's siblings, with the posted task calling setEventMsg.
        AnalysisThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RecordEventImpl.getInstance().setEventMsg(name, msg);
            }
        });
    }

    /**
     * 记录事件 name 事件名称
     * useCacheData 是否使用缓存数据
     * 事件类型默认为0
     */
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(String name, boolean useCacheData) {
        // The implementation takes type and useCacheData first and the strings after them. For
        // example, recordEvent("login", true) becomes recordEventData(0, true, "login").
        RecordEventImpl.getInstance().recordEventData(0,useCacheData,name);
    }

    /**
     * 记录事件 name 事件名称
     * useCacheData 是否使用缓存数据
     * 事件类型默认为0
     */
    @IPCAnnotation(async = true,instance = "getInstance")
    public void recordEventAsync(final String name, final boolean useCacheData) {
        AnalysisThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The type is fixed at 0 here as in the sync form, so only the thread differs
                // between the two.
                RecordEventImpl.getInstance().recordEventData(0, useCacheData,name);
            }
        });
    }

    /**
     * 记录事件 name 事件名称
     * tag 事件标签
     * useCacheData 是否使用缓存数据
     * 事件类型默认为0
     */
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(String name, String tag, boolean useCacheData) {
        // The tag follows the name in the trailing arguments. For example, recordEvent("pay",
        // "vip", false) becomes recordEventData(0, false, "pay", "vip").
        RecordEventImpl.getInstance().recordEventData(0, useCacheData,name, tag);
    }

    /**
     * 记录事件 name 事件名称
     * tag 事件标签
     * useCacheData 是否使用缓存数据
     * 事件类型默认为0
     */
    @IPCAnnotation(async = true,instance = "getInstance")
    public void recordEventAsync(final String name, final String tag, final boolean useCacheData) {
        AnalysisThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RecordEventImpl.getInstance().recordEventData(0,useCacheData,name,tag);
            }
        });
    }

    /**
     * 记录事件 name 事件名称
     * tag 事件标签
     * msg 事件附带数据
     * useCacheData 是否使用缓存数据
     * 事件类型默认为0
     */
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(String name, String tag, String msg, boolean useCacheData) {
        // The msg is appended after the tag, so the strings reach recordEventData in name, tag,
        // msg order.
        RecordEventImpl.getInstance().recordEventData(0,useCacheData,name, tag, msg);
    }

    /**
     * 记录事件 name 事件名称
     * tag 事件标签
     * msg 事件附带数据
     * useCacheData 是否使用缓存数据
     * 事件类型默认为0
     */
    @IPCAnnotation(async = true,instance = "getInstance")
    public void recordEventAsync(final String name, final String tag, final String msg, final boolean useCacheData) {
        AnalysisThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RecordEventImpl.getInstance().recordEventData(0,useCacheData,name,tag,msg);
            }
        });
    }

    /**
     * Lets the caller pick the type instead of the default 0. For example, recordEvent(3, "open",
     * true) becomes recordEventData(3, true, "open").
     */
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(int type, String name, boolean useCacheData) {
        RecordEventImpl.getInstance().recordEventData(type,useCacheData,name);
    }

    @IPCAnnotation(async = true,instance = "getInstance")
    public void recordEventAsync(final int type, final String name, final boolean useCacheData) {
        // The captured type travels with the task, so the later call uses the value passed at
        // posting time.
        AnalysisThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RecordEventImpl.getInstance().recordEventData(type,useCacheData,name);
            }
        });
    }

    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(int type, String name, String tag, boolean useCacheData) {
        // Passes type and flag first, then name and tag, mirroring the tag overload that defaults
        // type to 0.
        RecordEventImpl.getInstance().recordEventData(type,useCacheData,name,tag);
    }

    @IPCAnnotation(async = true,instance = "getInstance")
    public void recordEventAsync(final int type, final String name, final String tag, final boolean useCacheData) {
        AnalysisThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RecordEventImpl.getInstance().recordEventData(type,useCacheData,name,tag);
            }
        });
    }

    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(int type, String name, String tag, String msg, boolean useCacheData) {
        // Full form: every other recordEvent string overload is this one with some trailing
        // strings dropped or the type set to 0.
        RecordEventImpl.getInstance().recordEventData(type,useCacheData,name,tag,msg);
    }

    @IPCAnnotation(async = true,instance = "getInstance")
    public void recordEventAsync(final int type, final String name, final String tag, final String msg, final boolean useCacheData) {
        AnalysisThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RecordEventImpl.getInstance().recordEventData(type,useCacheData,name,tag,msg);
            }
        });
    }

    /**
     * 记录事件 uploadData 上传的数据实体对象
     */
    @IPCAnnotation(instance = "getInstance")
    public void recordEvent(AnalyticsDataBean uploadData) {
        // Passes the whole bean to recordEventBean rather than splitting it into type, name, tag
        // and msg.
        RecordEventImpl.getInstance().recordEventBean(uploadData);
    }

    /**
     * 记录事件 uploadData 上传的数据实体对象
     */
    @IPCAnnotation(async = true,instance = "getInstance")
    public void recordEventAsync(final AnalyticsDataBean uploadData){
        // Uses MapEventThreadManager, not the AnalysisThreadManager used by every string-based
        // async method, so bean events are posted to a different manager.
        MapEventThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                RecordEventImpl.getInstance().recordEventBean(uploadData);
            }
        });
    }

    //====================暴露的方法 CLOSE END===============================
}
