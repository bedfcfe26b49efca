/*
 * An empty class that declares no fields or methods.
 */
package com.ralbetec.android.protocolagent.base;

public class SpNameConstant {
}
