/*
 * Declares an image loader type with no members of its own.
 */
package com.jalnoren.color.xpopup.core;

public class DefaultImageLoader implements PopupImageLoader {
}
