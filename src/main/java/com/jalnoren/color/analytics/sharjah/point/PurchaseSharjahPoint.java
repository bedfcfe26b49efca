/*
 * Holds a process-wide source string that setSource replaces; it starts as a fixed identifier.
 */
package com.jalnoren.color.analytics.sharjah.point;

/**
 * 内购点位
 */
public class PurchaseSharjahPoint {

    private static String source = "princess_stylestudio";

    public static void setSource( String areaResult) {
        source = areaResult;
    }
}
