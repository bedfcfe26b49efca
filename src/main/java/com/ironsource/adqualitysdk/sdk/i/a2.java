/*
 * Declares an empty abstract type with no members, so it can only be subclassed.
 */
package com.ironsource.adqualitysdk.sdk.i;

public abstract class a2 {
}
