/*
 * Wraps a library BasePopupView, creating a bottom or a full-screen anonymous subclass that takes
 * its layout id from the owning BaseXPopup and calls its setupContent during onCreate. Attach and
 * detach are reported to PopupSDK, and window visibility changes go to the listener set by
 * BaseXPopup. On detach, dismissIfNeeded calls notifyDismiss when the library has not reached its
 * dismissed state. Dismissal requests are posted to the main thread, and the dismissible flag is
 * written into popupInfo.autoDismiss both at creation and on later changes.
 */
package com.jalnoren.color.xpopup.core.xpopup;

import android.content.Context;

import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.jalnoren.color.xpopup.core.OnPopupVisibilityListener;
import com.jalnoren.color.xpopup.core.PopupSDK;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.animator.TranslateAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.impl.FullScreenPopupView;

public final class BaseXPopupView {
    /**
     * Assigned once in the constructor; any other popup type throws before assignment.
     */
    private BasePopupView popupView;
    private BaseXPopup popup;
    /**
     * Taken from the popup at construction; onCreate writes it into popupInfo.autoDismiss.
     */
    private boolean dismissible;

    private OnPopupVisibilityListener visibilityListener;

    public BaseXPopupView(Context context, BaseXPopup popup, XPopupType popupType) {
        this.popup = popup;
        this.dismissible = popup.isDismissible();
        switch (popupType) {
            case Bottom:
                createBottomPopup(context);
                break;
            case FullScreen:
                createFullScreenPopup(context);
                break;
            default:
                // Reached by any XPopupType other than Bottom and FullScreen, so the wrapper is
                // never left without a view.
                throw new RuntimeException("Unsupport popup type");
        }
    }

    private void createBottomPopup(Context context) {
        this.popupView = new BottomPopupView(context) {

            @Override
            protected int getImplLayoutId() {
                return popup.getLayoutId();
            }

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                PopupSDK.showPopup(popup);
            }

            @Override
            protected void onDetachedFromWindow() {
                // Runs before the superclass detach. When isDismiss() returns false, notifyDismiss is
                // called here, so the popup still leaves XPopupStackManager.
                dismissIfNeeded();
                super.onDetachedFromWindow();
                // Reports the detach to PopupSDK only after the library's own detach work has run.
                PopupSDK.dismissPopup(popup);
            }

            @Override
            protected void onWindowVisibilityChanged(int visibility) {
                super.onWindowVisibilityChanged(visibility);
                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(visibility);
                }
            }

            @Override
            protected void onCreate() {
                super.onCreate();
                // Written after super.onCreate and before setupContent, so the popup's dismissible
                // setting is applied before its content is bound.
                popupInfo.autoDismiss = dismissible;
                popup.setupContent();
            }
        };
    }

    private void createFullScreenPopup(Context context) {
        this.popupView = new FullScreenPopupView(context) {
            // Caches the first animator from the superclass so that every later call returns the
            // same instance.
            private PopupAnimator popupAnimator;

            @Override
            protected int getImplLayoutId() {
                return popup.getLayoutId();
            }

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                PopupSDK.showPopup(popup);

            }

            @Override
            protected void onDetachedFromWindow() {
                // Same order as the bottom variant: any missed notifyDismiss runs before the
                // library's detach.
                dismissIfNeeded();
                super.onDetachedFromWindow();
                if (popupInfo != null && popupContentAnimator != null) {
                    boolean isTranslate = popupContentAnimator instanceof TranslateAnimator;
                }
                PopupSDK.dismissPopup(popup);
            }

            @Override
            protected void onWindowVisibilityChanged(int visibility) {
                super.onWindowVisibilityChanged(visibility);
                if (visibilityListener != null) {
                    visibilityListener.onVisibilityChanged(visibility);
                }
            }

            @Override
            protected PopupAnimator getPopupAnimator() {
                if (popupAnimator != null) {
                    return popupAnimator;
                } else {
                    return popupAnimator = super.getPopupAnimator();
                }
            }

            @Override
            protected void onCreate() {
                super.onCreate();
                popupInfo.autoDismiss = dismissible;
                popup.setupContent();
            }
        };
    }

    public void dismissWith(Runnable runnable) {
        // Posting to the main thread lets callers request dismissal from any thread; the runnable
        // runs when the library finishes dismissing.
        KidsThreadUtil.postToMainThread(() -> runOnPopup(runnable));
    }

    private void runOnPopup(Runnable runnable) {
        popupView.dismissWith(runnable);
    }

    /**
     * Skipped when the library view is already dismissed, because its onDismiss callback has then
     * already called notifyDismiss; this avoids a second removal from the stack.
     */
    public void dismissIfNeeded() {
        if (popupView != null) {
            if (!popupView.isDismiss() && popup != null) {
                popup.notifyDismiss();
            }
        }
    }

    public BasePopupView getPopupView() {
        return popupView;
    }

    public void setDismissible(boolean dismissible) {
        // popupView is set in the constructor, so normally the live value is written. The field is
        // the value onCreate() applies.
        this.dismissible = dismissible;
        if (popupView != null) {
            // Updates the live popupInfo, so a change made after creation still applies.
            popupView.popupInfo.autoDismiss = dismissible;
        }
    }

    public void show() {
        popupView.show();
    }

    public void setOnPopupVisibilityListener(OnPopupVisibilityListener listener) {
        this.visibilityListener = listener;
    }
}
