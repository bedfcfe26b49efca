/*
 * Declares an empty class with no fields or methods.
 */
package com.jalnoren.color.analytics.sharjah.point;

public class GpGameSharjahPoint {
}
