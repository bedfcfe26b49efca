/*
 * Declares one callback that takes an int named mEnterAnimDuration.
 */
package com.jalnoren.color.xpopup.core;

public interface OnPopupVisibilityListener {
    void onVisibilityChanged(int mEnterAnimDuration);
}
