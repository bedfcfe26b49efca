package com.jalnoren.color.xpopup.core;

/**
 * Receives the popup as Object; BasePopup passes itself.
 */
public interface PopupCallBack<T> {
    public abstract void onDismiss(Object popup);

    public abstract void onShow(Object popup);
}
