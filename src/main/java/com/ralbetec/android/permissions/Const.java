/*
 * A public class with no fields, constructors or methods declared.
 */
package com.ralbetec.android.permissions;

public class Const {
}
