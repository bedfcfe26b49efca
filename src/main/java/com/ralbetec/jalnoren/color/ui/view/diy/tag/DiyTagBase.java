/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.ralbetec.jalnoren.color.ui.view.diy.tag;

public abstract class DiyTagBase {
}
