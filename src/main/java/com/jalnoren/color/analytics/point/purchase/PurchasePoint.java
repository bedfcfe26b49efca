/*
 * Holds a purchase source string, empty until setSource replaces it.
 */
package com.jalnoren.color.analytics.point.purchase;

public class PurchasePoint {
    private static String source = "";

    public static void setSource(String value) {
        source = value;
    }
}
