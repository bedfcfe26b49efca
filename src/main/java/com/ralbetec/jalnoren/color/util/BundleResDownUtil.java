/*
 * Declares a class with no fields or methods.
 */
package com.ralbetec.jalnoren.color.util;

public class BundleResDownUtil {
}
