// Stand-in for XPopup (com.github.li-xiaojun:XPopup), which no registry here serves: popups shown
// in a full-screen translucent Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    private enum Status { Showing, Show, Dismissing, Dismiss }

    public PopupInfo popupInfo;
    protected PopupAnimator popupContentAnimator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Status status = Status.Dismiss;
    private Dialog dialog;
    private View contentView;
    private Runnable afterDismiss;

    public BasePopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** Adds the inflated implementation layout to this view; subclasses place it. */
    protected void addContent(View content) {
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Wraps the content in a full-size container with the given id (looked up in the app's resources). */
    protected final void addContentInContainer(View content, String containerIdName) {
        FrameLayout container = new FrameLayout(getContext());
        container.setId(getResources().getIdentifier(containerIdName, "id", getContext().getPackageName()));
        container.addView(content);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Called once, after the implementation layout is in place and before the first show. */
    protected void onCreate() {
    }

    public View getPopupContentView() {
        return contentView;
    }

    /**
     * Always 300 ms in this stub, unlike XPopup, which takes the duration from its global setting,
     * changed with XPopup.setAnimationDuration.
     */
    public int getAnimationDuration() {
        return 300;
    }

    protected PopupAnimator getPopupAnimator() {
        PopupAnimation animation = popupInfo.popupAnimation;
        // In this stub, no animation set means no animation at all, unlike XPopup, which then
        // picks a default animation for the popup's type.
        if (animation == null || animation == PopupAnimation.NoAnimation || contentView == null) {
            return null;
        }
        if (animation == PopupAnimation.ScaleAlphaFromCenter) {
            return new PopupAnimator(contentView, getAnimationDuration()) {
                @Override
                public void initAnimator() {
                    targetView.setScaleX(0.8f);
                    targetView.setScaleY(0.8f);
                    targetView.setAlpha(0f);
                }

                @Override
                public void animateShow() {
                    targetView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(animationDuration).start();
                }

                @Override
                public void animateDismiss() {
                    targetView.animate().scaleX(0.8f).scaleY(0.8f).alpha(0f).setDuration(animationDuration).start();
                }
            };
        }
        return new TranslateAnimator(contentView, getAnimationDuration(), animation);
    }

    private XPopupCallback callback() {
        return popupInfo == null ? null : popupInfo.xPopupCallback;
    }

    public BasePopupView show() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (status == Status.Showing || status == Status.Show) {
            return this;
        }
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            addContent(contentView);
            onCreate();
            if (callback() != null) {
                callback().onCreated();
            }
        }
        status = Status.Showing;
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                if (popupInfo.isDismissOnBackPressed
                        && (callback() == null || !callback().onBackPressed())) {
                    dismiss();
                }
            }
        };
        Window window = dialog.getWindow();
        if (window != null && !popupInfo.isRequestFocus) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog.setContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        popupContentAnimator = getPopupAnimator();
        long delay = 0;
        if (popupContentAnimator != null) {
            popupContentAnimator.initAnimator();
            post(popupContentAnimator::animateShow);
            delay = getAnimationDuration();
        }
        handler.postDelayed(() -> {
            status = Status.Show;
            if (callback() != null) {
                callback().onShow();
            }
        }, delay);
        return this;
    }

    public void dismiss() {
        if (status != Status.Show && status != Status.Showing) {
            return;
        }
        status = Status.Dismissing;
        if (callback() != null) {
            callback().beforeDismiss();
        }
        long delay = 0;
        if (popupContentAnimator != null) {
            popupContentAnimator.animateDismiss();
            delay = getAnimationDuration();
        }
        handler.postDelayed(this::finishDismiss, delay);
    }

    public void dismissWith(Runnable runnable) {
        afterDismiss = runnable;
        dismiss();
    }

    public boolean isDismiss() {
        return status == Status.Dismiss;
    }

    private void finishDismiss() {
        status = Status.Dismiss;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (callback() != null) {
            callback().onDismiss();
        }
        Runnable runnable = afterDismiss;
        afterDismiss = null;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && popupInfo != null
                && popupInfo.isDismissOnTouchOutside) {
            Rect rect = new Rect();
            if (contentView == null || !contentView.getGlobalVisibleRect(rect)
                    || !rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                dismiss();
            }
        }
        return true;
    }
}
