/*
 * Holds the current network type; NetWorkChangeImpl.initModule sets it at startup.
 */
package com.ralbetec.android.networkchange;

public class Constant {

    public static int netState;

}
