/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralbetec.android.analysis;

public class Constant {
}
