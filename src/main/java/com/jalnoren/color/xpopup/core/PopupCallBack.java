package com.jalnoren.color.xpopup.core;

/**
 * Receives the popup that was shown or dismissed; BasePopup passes itself.
 */
public interface PopupCallBack<T> {
    public abstract void onDismiss(T popup);

    public abstract void onShow(T popup);
}
