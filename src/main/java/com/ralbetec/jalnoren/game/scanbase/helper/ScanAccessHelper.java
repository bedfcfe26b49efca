/*
 * Declares an empty helper class with no fields or methods.
 */
package com.ralbetec.jalnoren.game.scanbase.helper;

public class ScanAccessHelper {
}
