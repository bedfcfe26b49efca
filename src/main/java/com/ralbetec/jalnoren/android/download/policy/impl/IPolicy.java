/*
 * Empty marker interface that the download policy classes implement; it declares no methods.
 */
package com.ralbetec.jalnoren.android.download.policy.impl;

public interface IPolicy {
}
