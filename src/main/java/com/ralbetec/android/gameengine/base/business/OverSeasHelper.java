/*
 * Holds a process-wide overseas flag that stays false until setOverseas is called.
 */
package com.ralbetec.android.gameengine.base.business;

public class OverSeasHelper {

    private static boolean overseas = false;

    public static void setOverseas(boolean overseas) {
        OverSeasHelper.overseas = overseas;
    }

}
