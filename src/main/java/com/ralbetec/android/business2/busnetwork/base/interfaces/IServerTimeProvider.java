/*
 * Declares one method that supplies a current time in milliseconds.
 */
package com.ralbetec.android.business2.busnetwork.base.interfaces;

public interface IServerTimeProvider {
    long getServerRealTimeMillis();
}
