/*
 * Attaches click listeners to child views that it finds through the owning popup's findViewById;
 * the view must exist, because the result is used directly.
 */
package com.jalnoren.color.xpopup.core;

import android.view.View;

public class PopupViewHelper {
    private BasePopup popup;

    public PopupViewHelper(BasePopup popup) {
        this.popup = popup;
    }

    public void setChildClickListener(int viewId, View.OnClickListener onClickListener) {
        popup.findViewById(viewId).setOnClickListener(onClickListener);
    }
}
