/*
 * Declares an empty public class with no fields, constants or methods.
 */
package com.ralbetec.android.browser.core;

public class Constant {
}
