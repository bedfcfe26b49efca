/*
 * Declares the analytics module that AnalysisManager looks up: event-saving calls keyed by a task
 * name, and getters for named analysis channels, any of which the proxy treats as optional when
 * null.
 */
package com.ralbetec.jalnoren.base.modules;

import com.ralbetec.jalnoren.base.analytics.IAnalysis;
import com.ralbetec.jalnoren.base.analytics.IBaseAiolosAnalysis;
import com.ralbetec.jalnoren.base.interfaces.ISharjahAnalysis;

public interface IAnalysisManager extends IAnalysis {
    /**
     * 保存事件
     */
    void saveEvent(String taskName, String msg, String pageMsg);
    void saveEventTag(String taskName, String tag);
    void saveEventMsg(String taskName, String msg);
    ISharjahAnalysis sharjah();
    ISharjahAnalysis sharjahAsync();
    IBaseAiolosAnalysis aiolos();
    IAnalysis firebase();
    IAnalysis umeng();
}
