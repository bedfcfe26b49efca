/*
 * Declares an empty abstract type with no members or behavior.
 */
package com.jalnoren.color.xpopup;

public abstract class XPopupBase {
}
