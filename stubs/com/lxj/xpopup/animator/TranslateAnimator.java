// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry here serves: popups shown
// in a full-screen translucent Dialog.
package com.lxj.xpopup.animator;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

/** Slides the target in from the bottom or right edge, fading it too for the Alpha kinds. */
public class TranslateAnimator extends PopupAnimator {
    private final PopupAnimation animation;

    public TranslateAnimator(View target, int duration, PopupAnimation animation) {
        super(target, duration);
        this.animation = animation;
    }

    private boolean fromRight() {
        return animation == PopupAnimation.TranslateAlphaFromRight;
    }

    /**
     * The Alpha kinds fade here, unlike XPopup, whose TranslateAnimator only moves the view and
     * leaves fading to its separate TranslateAlphaAnimator.
     */
    private boolean fades() {
        return animation != PopupAnimation.TranslateFromBottom;
    }

    private float distance() {
        View parent = (View) targetView.getParent();
        if (fromRight()) {
            return parent != null ? parent.getWidth() : targetView.getResources().getDisplayMetrics().widthPixels;
        }
        return parent != null ? parent.getHeight() : targetView.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void initAnimator() {
        if (fromRight()) {
            targetView.setTranslationX(distance());
        } else {
            targetView.setTranslationY(distance());
        }
        if (fades()) {
            targetView.setAlpha(0f);
        }
    }

    @Override
    public void animateShow() {
        targetView.animate().translationX(0).translationY(0).alpha(1f).setDuration(animationDuration).start();
    }

    @Override
    public void animateDismiss() {
        float d = distance();
        targetView.animate().translationX(fromRight() ? d : 0).translationY(fromRight() ? 0 : d)
                .alpha(fades() ? 0f : 1f).setDuration(animationDuration).start();
    }
}
