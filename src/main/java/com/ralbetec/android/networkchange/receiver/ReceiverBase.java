/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.ralbetec.android.networkchange.receiver;

public abstract class ReceiverBase {
}
