/*
 * Reports profile edits, attaching a source and a function held in static fields that callers set
 * beforehand.
 */
package com.jalnoren.color.analytics.sharjah.point;

import com.jalnoren.color.analytics.sharjah.SharjahEvent;
import com.jalnoren.color.analytics.sharjah.SharjahPoint;

public class UserProfileSharjahPoint {


    public static void reportProfileEdit(String type) {
        // Both source and function keep their last set values across calls, with defaults of the
        // settings label and an empty string.
        new SharjahPoint(SharjahEvent.UserProfileEdit)
                .putParam("source", source)
                .putParam("type", type)
                .putParam("function", function)
                .report();
    }

    /**
     * @param type 来源
     */
    public static void setSource(String type) {
        source = type;
    }

    /**
     * @param function function 设置，画作，合集
     */
    public static void setFunction(String function) {
        UserProfileSharjahPoint.function = function;
    }

    /**
     * 来源
     */
    private static String source = "设置";
    /**
     * function 设置|画作|合集
     */
    private static String function = "";


}
