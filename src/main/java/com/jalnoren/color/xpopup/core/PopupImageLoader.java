package com.jalnoren.color.xpopup.core;

/**
 * Declares no methods.
 */
public interface PopupImageLoader {
}
