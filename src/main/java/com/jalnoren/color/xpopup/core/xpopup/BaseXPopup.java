/*
 * Abstract base that builds a library popup through a BaseXPopupView wrapper, as either a
 * full-screen or a bottom popup. createPopup creates the wrapper and configures an XPopup.Builder
 * with the dismissal flags, the animation and a callback. That callback adds the popup to
 * XPopupStackManager on show, removes it through notifyDismiss on dismiss, and forwards every
 * event to the user callback. When the library view is created it calls setupContent, which wires
 * up outside-click dismissal and then hands the view to the subclass's onBindView. show shows the
 * wrapper only after the base class reports success.
 */
package com.jalnoren.color.xpopup.core.xpopup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.color.utils.ActivityManager;
import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.color.xpopup.XPopupStackManager;
import com.jalnoren.color.xpopup.core.BasePopup;
import com.jalnoren.color.xpopup.core.OnPopupVisibilityListener;
import com.jalnoren.plugin.xpopup.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.ralbetec.android.util.KeyboardUtils;

/**
 * 封装通用弹窗中可复用的逻辑并提供可变配置点的弹窗基类
 * <pre>
 * 目前支持两种弹窗类型：
 * 1.中心弹窗（类似AlertDialog），此类弹窗需要有一个指定布局id的弹窗内容视图。
 * 2.底部弹窗，该类弹窗需要一个指定重心的容器，通常为LinearLayout且布局居底部，容器内是一个指定布局id的弹窗内容视图。
 * </pre>
 */
public abstract class BaseXPopup extends BasePopup<BaseXPopupView> {
    /**
     * Selects both the view subclass created in BaseXPopupView and the container id that
     * setupContent looks up.
     */
    private final XPopupType popupType;
    private OnPopupVisibilityListener visibilityListener;
    /**
     * Read when each event fires, so setting it after createPopup still takes effect; it always
     * runs after this class's own handling.
     */
    private XPopupCallback callback;
    /**
     * Also decides whether setupContent installs container click handling. createPopup overwrites
     * it with the value the library's popupInfo ended up with.
     */
    protected boolean dismissOnTouchOutside = true;
    protected boolean dismissOnBackPressed = true;
    protected boolean hasShadowBg = false;
    /**
     * Copied into the view wrapper at construction and applied there as popupInfo.autoDismiss.
     */
    private boolean dismissible = true;

    //是否需要监听键盘事件 默认不需要
    protected boolean keyboardAware = false;
    /**
     * Stays null for Bottom popups, in which case createPopup leaves the builder's default
     * animation.
     */
    private PopupAnimation animation;

    //是否自动消失
    protected boolean autoDismiss = true;

    public BaseXPopup(Context activity) {
        this(activity, XPopupType.FullScreen);
    }

    public abstract int getLayoutId();

    public abstract void onBindView(BaseXPopupView popup);

    public String describe() {
        return this.toString();
    }

    public void setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        // While no popup or view exists, only the field changes, and createPopup applies it later;
        // otherwise the live popupInfo is updated too.
        PopupInfo popupInfo = getPopup() == null ? null : getPopup().getPopupView() == null ? null : getPopup().getPopupView().popupInfo;
        if (popupInfo != null) {
            popupInfo.isDismissOnTouchOutside = dismissOnTouchOutside;
        }
    }

    public void setDismissOnBackPressed(boolean dismissOnBackPressed) {
        this.dismissOnBackPressed = dismissOnBackPressed;
        PopupInfo popupInfo = getPopup() == null ? null : getPopup().getPopupView() == null ? null : getPopup().getPopupView().popupInfo;
        if (popupInfo != null) {
            popupInfo.isDismissOnBackPressed = dismissOnBackPressed;
        }
    }

    public void setAnimation(PopupAnimation animation) {
        this.animation = animation;
    }

    /**
     * Forwards to the wrapper when it exists; otherwise the field is read when the wrapper is
     * constructed.
     */
    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        if (popup != null) {
            popup.setDismissible(dismissible);
        }
    }

    public void setCallback(XPopupCallback callback) {
        this.callback = callback;
    }

    @Override
    public View findViewById(int id) {
        // Searches only inside the library view, so it needs createPopup to have run.
        View popupView = popup.getPopupView();
        return popupView == null ? null : popupView.findViewById(id);
    }

    @Override
    public void notifyDismiss() {
        // Also reached from BaseXPopupView.dismissIfNeeded when the view detaches without the
        // library having reached its dismissed state.
        super.notifyDismiss();
        //从弹窗栈移除
        XPopupStackManager.getInstance().removePopup(this);
    }

    @Override
    public boolean show() {
        // The library view is shown only when the base class accepts the show.
        boolean showed = super.show();
        if (showed) {
            getPopup().show();
        }
        return showed;
    }


    public BaseXPopup(Context activity, XPopupType popupType) {
        super(activity);
        this.popupType = popupType;
        // Only FullScreen picks a default: no animation when UIUtil.needLimitMemoryUsage is true,
        // otherwise a scale-and-alpha animation from the center.
        switch (popupType) {
            case FullScreen:
                animation = UIUtil.needLimitMemoryUsage() ? PopupAnimation.NoAnimation : PopupAnimation.ScaleAlphaFromCenter;
                break;
        }

    }

    /**
     * Called from the library view's onCreate. The first child of the type's popup container
     * becomes the outside-click area, and its first child, the content, is made clickable so that
     * taps on the content don't reach the container's click listener.
     */
    public void setupContent() {
        if (dismissOnTouchOutside) {
            FrameLayout contentContainerLayout = null;
            switch (popupType) {
                case FullScreen:
                    contentContainerLayout = (FrameLayout) findViewById(R.id.centerPopupContainer);
                    break;
                case Bottom:
                    contentContainerLayout = (FrameLayout) findViewById(R.id.bottomPopupContainer);
                    break;
            }
            if (contentContainerLayout != null) {
                ViewGroup container = (ViewGroup) contentContainerLayout.getChildAt(0);
                if (container != null) {
                    container.setOnClickListener(v -> onContainerClick(v));
                    View popupContentView = container.getChildAt(0);
                    if (popupContentView != null) {
                        popupContentView.setClickable(true);
                        //若为底部弹窗、且弹窗内容中无可滚动的视图 将内容的触摸事件转交给外层容器
                        if (popupType == XPopupType.Bottom && !hasScrollableChild(container)) {
                            // Copied to a local variable because the lambda needs an effectively
                            // final reference.
                            FrameLayout finalContentContainerLayout = contentContainerLayout;
                            popupContentView.setOnTouchListener((v, event) -> {
                                finalContentContainerLayout.onTouchEvent(event);
                                // Returning false leaves the event unconsumed, so the content
                                // view's own handling still runs after the container has seen it.
                                return false;
                            });
                        }
                    }
                }
            }
        }

        // Runs whether or not outside-click handling was installed.
        onBindView(popup);
    }

    /**
     * Depth-first search for a RecyclerView, ScrollView or NestedScrollView at any depth. For
     * example, container > LinearLayout > RecyclerView returns true. Once has is true, the ||
     * skips the remaining recursive calls.
     */
    private boolean hasScrollableChild(View view) {
        if (view instanceof RecyclerView) {
            return true;
        } else if (view instanceof ScrollView || view instanceof NestedScrollView) {
            return true;
        } else if (view instanceof ViewGroup) {
            boolean has = false;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                has = has || hasScrollableChild(((ViewGroup) view).getChildAt(i));
            }
            return has;
        }
        return false;
    }


    private void onContainerClick(View v) {
        onOutsideClick();
    }

    /**
     * Hook for container clicks; by default it dismisses through dismissInternal.
     */
    protected void onOutsideClick() {
        dismissInternal();
    }

    @Override
    public BaseXPopupView createPopup(Context context) {
        BaseXPopupView baseXPopupView = new BaseXPopupView(context, this, popupType);
        XPopup.Builder builder = new XPopup.Builder(context).dismissOnBackPressed(dismissOnBackPressed)
                .dismissOnTouchOutside(dismissOnTouchOutside)
                .hasShadowBg(hasShadowBg)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {
                        // The stack entry is added before the user's onShow runs.
                        onPopupShow();
                        if (callback != null) {
                            callback.onShow();
                        }
                    }

                    @Override
                    public void onDismiss() {
                        // Removal from the stack happens before the user's onDismiss.
                        notifyDismiss();
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }

                    @Override
                    public void onCreated() {
                        if (callback != null) {
                            callback.onCreated();
                        }
                    }

                    @Override
                    public boolean onBackPressed() {
                        // An open soft keyboard is closed and the back press is consumed.
                        // Otherwise the user callback decides, and without one the press is not
                        // consumed.
                        if (hideKeyboardIfShown()) {
                            return true;
                        }
                        if (callback != null) {
                            return callback.onBackPressed();
                        }
                        return false;
                    }

                    @Override
                    public void beforeDismiss() {
                        onBeforeDismiss();
                        if (callback != null) {
                            callback.beforeDismiss();
                        }
                    }
                });
        if (animation != null) {
            builder.popupAnimation(animation);
        }
        configBuilder(builder)
                .asCustom(baseXPopupView.getPopupView());

        // Reads the flags back from popupInfo so the fields match what configBuilder may have
        // changed.
        dismissOnTouchOutside = baseXPopupView.getPopupView().popupInfo.isDismissOnTouchOutside;
        dismissOnBackPressed = baseXPopupView.getPopupView().popupInfo.isDismissOnBackPressed;
        // Window visibility changes from the library view reach visibilityListener through
        // notifyVisibility.
        baseXPopupView.setOnPopupVisibilityListener(visibility -> notifyVisibility(visibility));
        return baseXPopupView;
    }

    private void notifyVisibility(int visibility) {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }

    protected void onBeforeDismiss() {
    }

    /**
     * Does nothing before the popup is created. The wrapper posts the dismissal to the main thread
     * and passes onDismissed as the library's completion runnable.
     */
    public void dismissInternal() {
        if (getPopup() != null) {
            getPopup().dismissWith(this::onDismissed);
        }
    }

    /**
     * Closes the popup: the entry point subclasses extend (for example to pause their own
     * lifecycle first); the view's dismiss sequence runs in dismissInternal.
     */
    public void dismiss() {
        dismissInternal();
    }

    protected void onDismissed() {
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public void setOnPopupVisibilityListener(OnPopupVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Hook for subclasses to adjust the builder; it must return the builder, because asCustom is
     * called on the result.
     */
    public XPopup.Builder configBuilder(XPopup.Builder builder) {
        return builder;
    }

    protected void onPopupShow() {
        //添加到弹窗栈管理
        XPopupStackManager.getInstance().addPopup(this);
    }

    /**
     * Looks at the top activity from ActivityManager. Any exception is printed and treated as no
     * keyboard, which returns false.
     */
    protected boolean hideKeyboardIfShown() {
        try {
            Activity activity = ActivityManager.getInstance().getTopActivity();
            if (activity != null && KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
