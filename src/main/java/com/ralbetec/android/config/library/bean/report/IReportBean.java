package com.ralbetec.android.config.library.bean.report;

import java.util.Map;

/**
 * One counted action: BBReportImpl adds one to the counter named by {@link #getAddedAction()} in
 * the event of {@link #assembleCacheKey()}.
 */
public interface IReportBean {

    /** The item the action is about; a bean without one is dropped. */
    String getMainKeyValue();

    String getEventName();

    /** The parameters an event starts with, before any counter. */
    Map<String, String> getInitEventMap();

    /** The name of the counter this action raises. */
    String getAddedAction();

    /** Beans with the same key are counted in one event. */
    String assembleCacheKey();
}
