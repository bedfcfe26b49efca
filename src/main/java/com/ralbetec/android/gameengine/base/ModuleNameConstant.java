/*
 * Empty class with no constants or behavior.
 */
package com.ralbetec.android.gameengine.base;

public class ModuleNameConstant {
}
