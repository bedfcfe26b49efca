/*
 * Declares an empty helper class with no fields or methods.
 */
package com.ralbetec.android.engine.utils;

public class PageDataHelper {
}
