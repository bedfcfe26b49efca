/*
 * Static facade over the analytics module registered in ModuleManager as "SDK_AnalysisManager",
 * looked up again on every call rather than cached. Event calls forward their arguments unchanged
 * and do nothing when no module is registered. Channel getters fall back to a default singleton
 * when the module or its channel is absent, so they do not pass on a null from a missing module.
 * The recordEvent overloads reach methods the module inherits through IAnalysis, so the same
 * module serves as IBaseAnalysis and IMapAnalysis.
 */
package com.ralbetec.jalnoren.base.proxy;

import com.ralbetec.jalnoren.base.ModuleManager;
import com.ralbetec.jalnoren.base.analytics.AnalyticsDataBean;
import com.ralbetec.jalnoren.base.analytics.IAnalysis;
import com.ralbetec.jalnoren.base.analytics.IBaseAiolosAnalysis;
import com.ralbetec.jalnoren.base.analytics.IBaseAnalysis;
import com.ralbetec.jalnoren.base.analytics.IMapAnalysis;
import com.ralbetec.jalnoren.base.impl.DefaultAiolosAnalysis;
import com.ralbetec.jalnoren.base.impl.DefaultAnalysis;
import com.ralbetec.jalnoren.base.impl.DefaultSharjahAnalysis;
import com.ralbetec.jalnoren.base.interfaces.ISharjahAnalysis;
import com.ralbetec.jalnoren.base.modules.IAnalysisManager;

public class AnalysisManager {

    /**
     * Resolved per call, so a module registered or replaced later takes effect on the next call.
     */
    private static IAnalysisManager getImpl() {
        return ModuleManager.getModule("SDK_AnalysisManager", IAnalysisManager.class);
    }

    /**
     * 保存事件
     */
    public static void saveEvent(String task, String msg, String tag) {
        IAnalysisManager m = getImpl();
        if (m == null) {
            return;
        }
        // The third argument is passed on as the interface parameter named pageMsg.
        m.saveEvent(task, msg, tag);
    }

    public static void saveEventTag(String task, String msg) {
        IAnalysisManager m = getImpl();
        if (m == null) {
            return;
        }
        m.saveEventTag(task, msg);
    }

    public static void saveEventMsg(String task, String msg) {
        IAnalysisManager m = getImpl();
        if (m == null) {
            return;
        }
        m.saveEventMsg(task, msg);
    }

    public static ISharjahAnalysis sharjah() {
        IAnalysisManager m = getImpl();
        // Falls back to the shared default when either the module or its channel is null; the
        // channel getter is called again below for the value returned.
        if (m == null || m.sharjah() == null) {
            return DefaultSharjahAnalysis.getInstance();
        }
        return m.sharjah();
    }

    public static ISharjahAnalysis sharjahAsync() {
        IAnalysisManager m = getImpl();
        // Same fallback as sharjah; both channels share the one default instance.
        if (m == null || m.sharjahAsync() == null) {
            return DefaultSharjahAnalysis.getInstance();
        }
        return m.sharjahAsync();
    }

    public static IBaseAiolosAnalysis aiolos() {
        IAnalysisManager m = getImpl();
        if (m == null || m.aiolos() == null) {
            return DefaultAiolosAnalysis.getInstance();
        }
        return m.aiolos();
    }

    public static IAnalysis firebase() {
        IAnalysisManager m = getImpl();
        // firebase and umeng both fall back to DefaultAnalysis.
        if (m == null || m.firebase() == null) {
            return DefaultAnalysis.getInstance();
        }
        return m.firebase();
    }

    public static IAnalysis umeng() {
        IAnalysisManager m = getImpl();
        if (m == null || m.umeng() == null) {
            return DefaultAnalysis.getInstance();
        }
        return m.umeng();
    }

    /**
     * 仅发送事件
     */
    public static void recordEvent(String methodName) {
        // Widened to IBaseAnalysis, which the module type inherits; a missing module makes this a
        // silent no-op.
        IBaseAnalysis m = getImpl();
        if (m == null) {
            return;
        }
        m.recordEvent(methodName);
    }

    /**
     * 带参事件
     */
    public static void recordEvent(String methodName, String value) {
        IBaseAnalysis m = getImpl();
        if (m == null) {
            return;
        }
        m.recordEvent(methodName, value);

    }

    /**
     * 带键带参数事件
     */
    public static void recordEvent(String methodName, String key, String value) {
        IBaseAnalysis m = getImpl();
        if (m == null) {
            return;
        }
        m.recordEvent(methodName, key, value);

    }

    /**
     * 以Bean实体类传参的方式记录事件
     */
    public static void recordEvent(AnalyticsDataBean umengBean) {
        // Bean events reach the module through IMapAnalysis, also inherited via IAnalysis.
        IMapAnalysis m = getImpl();
        if (m == null) {
            return;
        }
        m.recordEvent(umengBean);

    }
}
