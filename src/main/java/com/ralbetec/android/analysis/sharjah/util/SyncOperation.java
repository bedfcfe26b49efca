/*
 * Empty abstract Runnable; any concrete subclass must supply run().
 */
package com.ralbetec.android.analysis.sharjah.util;

public abstract class SyncOperation implements Runnable{
}
