/*
 * Declares an empty abstract class with no fields or methods, so subclasses inherit nothing.
 */
package com.ralbetec.jalnoren.color.ui.view;

public abstract class ThemeViewBase {
}
