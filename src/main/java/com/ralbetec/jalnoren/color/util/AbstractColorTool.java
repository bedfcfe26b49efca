/*
 * Declares an abstract class with no fields or methods.
 */
package com.ralbetec.jalnoren.color.util;

public abstract class AbstractColorTool {
}
