/*
 * Empty class that implements the policy marker interface and adds no fields or behaviour of its
 * own.
 */
package com.ralbetec.jalnoren.android.download.policy.impl;

public class NativeDownloadPolicy implements IPolicy {
}
