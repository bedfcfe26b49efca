// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry here serves: popups shown
// in a full-screen translucent Dialog.
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {
    protected final View targetView;
    protected final int animationDuration;

    public PopupAnimator(View targetView) {
        this(targetView, 300);
    }

    public PopupAnimator(View targetView, int animationDuration) {
        this.targetView = targetView;
        this.animationDuration = animationDuration;
    }

    /** Puts the target where the show animation starts. */
    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();
}
