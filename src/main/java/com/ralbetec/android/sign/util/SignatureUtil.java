/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ralbetec.android.sign.util;

public class SignatureUtil {
}
