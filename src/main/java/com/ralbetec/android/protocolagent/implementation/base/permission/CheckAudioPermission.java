/*
 * Declares an empty class that holds no fields and no methods.
 */
package com.ralbetec.android.protocolagent.implementation.base.permission;

public class CheckAudioPermission {
}
