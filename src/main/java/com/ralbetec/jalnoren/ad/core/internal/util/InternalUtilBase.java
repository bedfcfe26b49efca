/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

public abstract class InternalUtilBase {
}
