/*
 * Global-layout listener that runs the focus margin adjustment on its workaround at each layout
 * pass, logging any exception rather than letting it leave the layout callback.
 */
package com.jalnoren.color.helper;

import android.view.ViewTreeObserver;

import com.jalnoren.color.utils.log.KidsLogUtil;

class AndroidBug5497Workaround$2 implements ViewTreeObserver.OnGlobalLayoutListener {
    AndroidBug5497Workaround workaround;

    @Override
    public void onGlobalLayout() {
        try {
            AndroidBug5497Workaround.runMarginAdjustment(workaround);
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }

    }
}
