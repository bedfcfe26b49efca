package com.ralbetec.jalnoren.ad.core.internal.render;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Binds a loaded native ad to the app's template (BaseNativeView) in a container: the
 * template's views are filled, its click views collected (mClickViewList) and its close views
 * told to the listener; a source's render adds what its clicks and media do.
 */
public abstract class BaseNativeViewRender {

    protected final AdParam.Native mNativeParam;
    protected final List<View> mClickViewList = new ArrayList<>();
    protected BaseNativeView mBaseNativeView;
    protected int mWrappedAdFormat;

    public BaseNativeViewRender(AdParam.Native param) {
        this.mNativeParam = param;
    }

    /**
     * @return true (and the listener hears a render failure) when something needed is missing
     */
    protected boolean checkNull(Activity activity, BaseNativeView baseNativeView, AdNativeBean adNativeBean,
                                ViewGroup container, IBaseNativeViewListener listener) {
        if (activity != null && baseNativeView != null && adNativeBean != null && container != null) {
            return false;
        }
        LogUtil.e(() -> "BaseNativeViewRender prepare: activity, view, ad or container is null");
        if (listener != null) {
            listener.onAdRenderFail(CoreErrorCode.showNativeException, CoreErrorCode.getErrorMessage(CoreErrorCode.showNativeException, "render param is null"));
        }
        return true;
    }

    /**
     * Shows the template with the ad's content in the container.
     *
     * @param wrappedAdFormat the format helper's format the native ad is shown in (0: native)
     */
    public void prepare(Activity activity, BaseNativeView baseNativeView, AdNativeBean adNativeBean,
                        ViewGroup container, IBaseNativeViewListener listener, int wrappedAdFormat) {
        mBaseNativeView = baseNativeView;
        mWrappedAdFormat = wrappedAdFormat;
        baseNativeView.showNative(mNativeParam, adNativeBean, container, listener);
        List<View> clickViews = baseNativeView.getClickViewList();
        if (clickViews != null) {
            for (View view : clickViews) {
                if (view != null && !mClickViewList.contains(view)) {
                    mClickViewList.add(view);
                }
            }
        }
        List<View> closeViews = baseNativeView.getCloseViewList();
        if (closeViews != null) {
            for (View view : closeViews) {
                if (view != null) {
                    view.setOnClickListener(v -> {
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    });
                }
            }
        }
    }

    /**
     * The listener the render tells of show, click and close.
     */
    protected IBaseNativeViewListener getNativeViewCallback(IBaseNativeViewListener listener) {
        return listener;
    }

    /**
     * Shows the video layout and hides the pictures for a video (the reverse for a picture ad);
     * click views that end up hidden are dropped.
     */
    protected void changeVideoAndImageVisible(List<ImageView> imageViewList, ViewGroup videoLayout,
                                              List<View> clickViewList, boolean isVideo) {
        if (videoLayout != null) {
            videoLayout.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        }
        if (imageViewList != null) {
            for (ImageView imageView : imageViewList) {
                if (imageView != null) {
                    imageView.setVisibility(isVideo ? View.GONE : View.VISIBLE);
                }
            }
        }
        if (clickViewList != null) {
            Iterator<View> iterator = clickViewList.iterator();
            while (iterator.hasNext()) {
                View view = iterator.next();
                if (view != null && view.getVisibility() != View.VISIBLE) {
                    iterator.remove();
                }
            }
        }
    }

    public int getLogoRes() {
        return mBaseNativeView == null ? 0 : mBaseNativeView.getLogoRes();
    }

    public void pause() {
        if (mBaseNativeView != null) {
            mBaseNativeView.pause();
        }
    }

    public void resume() {
        if (mBaseNativeView != null) {
            mBaseNativeView.resume();
        }
    }
}
