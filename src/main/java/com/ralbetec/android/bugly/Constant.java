/*
 * Declares an empty class with no fields or methods.
 */
package com.ralbetec.android.bugly;

public class Constant {
}
