/*
 * Declares KidsStringUtil, a class with no fields or methods, in the utils package.
 */
package com.jalnoren.learnenglish.utils;

public class KidsStringUtil {
}
