// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry here serves: popups shown
// in a full-screen translucent Dialog.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

/** A popup whose layout is placed in the "bottomPopupContainer" container. */
public abstract class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addContent(View content) {
        addContentInContainer(content, "bottomPopupContainer");
    }
}
