/*
 * Declares an empty public class in the Google billing package.
 */
package com.ralbetec.android.google;

public class GoogleConstant {
}
