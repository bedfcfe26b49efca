// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry here serves: popups shown
// in a full-screen translucent Dialog.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/** A popup whose layout sits just below popupInfo.atView, moved sideways by popupInfo.offsetX. */
public abstract class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void addContent(View content) {
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
    }

    @Override
    public BasePopupView show() {
        BasePopupView shown = super.show();
        post(() -> {
            View anchor = popupInfo.atView;
            View content = getPopupContentView();
            if (anchor == null || content == null) {
                return;
            }
            int[] anchorAt = new int[2];
            int[] selfAt = new int[2];
            anchor.getLocationOnScreen(anchorAt);
            getLocationOnScreen(selfAt);
            content.setX(anchorAt[0] - selfAt[0] + popupInfo.offsetX);
            content.setY(anchorAt[1] - selfAt[1] + anchor.getHeight());
        });
        return shown;
    }
}
