/*
 * Holds one process-wide flag marking whether a report is in flight.
 */
package com.ralbetec.jalnoren.wmrecommend.core.network.logic;

/**
 * 上报状态.
 *
 */

public final class ReportState {
    public static final ReportState INSTANCE = new ReportState();

    public boolean reporting;

}
