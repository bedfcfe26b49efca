/*
 * Declares a public class with no fields or methods.
 */
package com.ralbetec.android.packmanager.base;

public class PackManagerConstant {
}
