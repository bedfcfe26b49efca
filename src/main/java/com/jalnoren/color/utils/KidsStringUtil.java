/*
 * Declares an empty public utility class with no fields or methods.
 */
package com.jalnoren.color.utils;

public class KidsStringUtil {
}
