/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralbetec.android.gameengine.library.utils;

public class CpuUtil {
}
