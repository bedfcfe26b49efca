/*
 * Declares a utility class that has no fields or methods.
 */
package com.jalnoren.soundevaluation.utils;

public class StringEscapeUtils {
}
