/*
 * Abstract class with no members and nothing for subclasses to inherit.
 */
package com.ralbetec.android.business2.busnetwork.base;

public abstract class BusinessNetworkBase {
}
