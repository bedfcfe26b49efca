/*
 * Declares a callback interface that has no methods.
 */
package com.ralbetec.jalnoren.color.ui.popup;

public interface GuideClickCallBack {
}
