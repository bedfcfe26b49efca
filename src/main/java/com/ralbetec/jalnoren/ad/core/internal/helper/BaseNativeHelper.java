package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import android.util.Pair;

import com.bumptech.glide.Glide;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.IBaseSkipView;
import com.ralbetec.jalnoren.ad.core.INativeElementLimit;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.render.BaseNativeViewRender;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of a source's Native helper: it loads with the app's parameters and shows the loaded
 * ad in the container the app gives; the platform's listener gets the event listener of each show.
 */
public abstract class BaseNativeHelper extends BaseHelper {

    protected IAdListener.NativeListener mListener;
    protected AdParam.Native mParam;
    /**
     * The ads of the latest successful load, in the order the source gave them.
     */
    protected final List<AdNativeBean> mAdNativeBeanList = new ArrayList<>();
    /**
     * The format helper (banner, splash, interstitial, reward video) that shows this helper's
     * ads in its own format; null when the app asked for native ads.
     */
    protected BaseHelper mParentHelper;
    /**
     * The listener of the latest load (the one load/show callbacks go to).
     */
    protected IAdListener.NativeListener mNativeListener;
    /**
     * The template the latest ad is shown in, and the render that bound it.
     */
    protected BaseNativeView mBaseNativeView;
    protected BaseNativeViewRender mBaseNativeViewRender;
    /**
     * The format the parent helper shows the native ad in (AdParam format); 0 for native.
     */
    protected int mWrappedFormat;
    /**
     * Per loaded ad: how many of its resources are still being fetched before it can show.
     */
    protected final Map<AdNativeBean, NativeData> mNativeDataMap = new HashMap<>();

    public static class NativeData {
        public int preLoadTotal;
    }

    public BaseNativeHelper(Context context) {
        super(context);
    }

    public IAdListener.NativeListener getListener() {
        return mListener;
    }

    public void load(Context context, AdParam.Native param, IAdListener.NativeListener listener) {
        super.load(param);
        this.mParam = param;
        this.mListener = listener;
    }

    public boolean show(Activity activity, ViewGroup container,
                        BaseAdEventListener baseAdEventListener, AdNativeBean adNativeBean) {
        // Attached before the subclass show so events raised during showing reach it.
        if (mListener != null && baseAdEventListener != null) {
            mListener.setAdEventListener(baseAdEventListener);
        }
        return show(activity, container, adNativeBean);
    }

    /**
     * Shows one loaded ad for the app (native format): the events go to the load's listener.
     */
    public boolean show(Activity activity, ViewGroup container, AdNativeBean adNativeBean) {
        return show(activity, mParam, container, adNativeBean, mAdNativeBeanList, new IBaseNativeViewListener() {
            @Override
            public void onAdClick() {
                callbackNativeClick(mParam, mListener, adNativeBean);
            }

            @Override
            public void onAdClickAnalysis() {
                callbackCommonClickAnalysis(mParam, mListener, adNativeBean);
            }

            @Override
            public void onAdClose() {
                callbackNativeClose(mParam, mListener, true, adNativeBean);
            }

            @Override
            public void onAdShow() {
                callbackNativeShow(mParam, mListener, adNativeBean);
            }

            @Override
            public void onAdRenderFail(int errorCode, String error) {
                callbackRenderFail(mParam, mListener, errorCode, error, adNativeBean);
            }

            @Override
            public void onEventCallBack(int event) {
            }
        });
    }

    /**
     * Shows one loaded ad in the container for a format helper, which hears of show, click,
     * close and render failure through the view listener.
     */
    public boolean show(Activity activity, AdParam.Native param, ViewGroup container, AdNativeBean adNativeBean,
                        List<AdNativeBean> adNativeBeanList, IBaseNativeViewListener listener) {
        if (activity == null || param == null || container == null || adNativeBean == null) {
            listener.onAdRenderFail(CoreErrorCode.showNativeException, CoreErrorCode.getErrorMessage(CoreErrorCode.showNativeException, "show param is null"));
            return false;
        }
        // The app's template for this source wins over its default one, then the source's own
        // template for the placement.
        BaseNativeView template = null;
        if (param.getBaseNativeViewMap() != null) {
            template = param.getBaseNativeViewMap().get(param.getAdProviderType());
        }
        if (template == null) {
            template = param.getDefaultBaseNativeView();
        }
        if (template == null) {
            template = getDefaultFillTemplate(getPlacementId());
        }
        if (template == null) {
            listener.onAdRenderFail(CoreErrorCode.showTimeout, CoreErrorCode.getErrorMessage(CoreErrorCode.showTimeout, "no template for placement " + getPlacementId()));
            return false;
        }
        template.setAdUnit(getAdUnit());
        prepare(activity, param, template, container, adNativeBean, listener);
        return true;
    }

    /**
     * Binds the ad to the template in the container; the source's render does the binding.
     */
    protected void prepare(Activity activity, AdParam.Native param, BaseNativeView baseNativeView, ViewGroup container,
                           AdNativeBean adNativeBean, IBaseNativeViewListener listener) {
        mBaseNativeView = baseNativeView;
    }

    /**
     * The source's own template for a placement, used when the app gives none.
     */
    public BaseNativeView getDefaultFillTemplate(String placementId) {
        return null;
    }

    /**
     * The source's own skip view for a placement, used when the app gives none.
     */
    public IBaseSkipView getDefaultFillSkipViewTemplate(String placementId, AdParam.Base param) {
        return null;
    }

    /**
     * Asks the app's element limit whether the ad's elements fit its layout.
     *
     * @param elementList filled with the element types the ad carries
     */
    protected boolean meetNativeElement(AdParam.Base param, AdNativeBean adNativeBean, List<Integer> elementList) {
        INativeElementLimit limit = param.getNativeElementLimit();
        if (limit == null || adNativeBean == null) {
            return true;
        }
        AdNativeContentBean content = adNativeBean.getContent();
        if (content != null) {
            Pair<Boolean, String> custom = limit.isAvailableCustom(content);
            if (custom != null) {
                return custom.first != null && custom.first;
            }
            if (content.getTitle() != null && !content.getTitle().isEmpty()) {
                elementList.add(ELEMENT_TITLE);
            }
            if (content.getDescription() != null && !content.getDescription().isEmpty()) {
                elementList.add(ELEMENT_DESC);
            }
            if (content.getIcon() != null && !content.getIcon().isEmpty()) {
                elementList.add(ELEMENT_ICON);
            }
            if (content.getImgList() != null && !content.getImgList().isEmpty()) {
                elementList.add(ELEMENT_IMAGE);
            }
        }
        if (adNativeBean.getMode() == 4) {
            elementList.add(ELEMENT_VIDEO);
        }
        return limit.isAvailable(elementList);
    }

    /**
     * Element types told to INativeElementLimit.isAvailable.
     */
    public static final int ELEMENT_TITLE = 1;
    public static final int ELEMENT_DESC = 2;
    public static final int ELEMENT_ICON = 3;
    public static final int ELEMENT_IMAGE = 4;
    public static final int ELEMENT_VIDEO = 5;

    /**
     * A house-ad style source may require its pictures/media fetched before it counts as loaded.
     */
    protected boolean isForcePreloadResReady() {
        return mParam != null && mParam.getForcePreloadResReady();
    }

    @Override
    protected void callbackNativeLoad(AdParam.Base param, IAdListener.NativeListener listener, List<AdNativeBean> adNativeList) {
        if (adNativeList != mAdNativeBeanList) {
            mAdNativeBeanList.clear();
            mAdNativeBeanList.addAll(adNativeList);
        }
        mNativeDataMap.clear();
        for (AdNativeBean bean : adNativeList) {
            mNativeDataMap.put(bean, new NativeData());
        }
        if (!isForcePreloadResReady()) {
            super.callbackNativeLoad(param, listener, adNativeList);
            return;
        }
        // A source that must have its resources ready tells the load once the pictures are
        // fetched; the fetched ones are the ready ones it counts.
        ThreadHelper.postWorkThread(() -> {
            for (AdNativeBean bean : adNativeList) {
                AdNativeContentBean content = bean.getContent();
                if (content == null || content.getImgList() == null) {
                    continue;
                }
                for (String url : content.getImgList()) {
                    try {
                        Glide.with(mContext).downloadOnly().load(url).submit().get();
                        content.getReadyImgList().add(url);
                    } catch (Exception e) {
                        LogUtil.eP(getPlacementId(), TAG, () -> "preload failed: " + url);
                    }
                }
            }
            ThreadHelper.postUiThread(() -> BaseNativeHelper.super.callbackNativeLoad(param, listener, adNativeList));
        });
    }

    public List<AdNativeBean> getAdNativeBeanList() {
        return mAdNativeBeanList;
    }

    public void setParentHelper(BaseHelper parentHelper) {
        this.mParentHelper = parentHelper;
    }

    /**
     * The template the last shown ad was bound to, null before a show.
     */
    public BaseNativeView getCurrentBaseNativeView(AdParam.Native param) {
        return mBaseNativeView;
    }

    /**
     * Closes the shown ad for a format helper that runs its own countdown (pausing or ending it is
     * that helper's part).
     */
    public void close(AdParam.Native param, boolean pauseCountDownTimer) {
        close(mContext, (AdNativeBean) null);
    }

    /**
     * Takes the shown ad off its container; sources that need more override this.
     */
    public void close(Context context, AdNativeBean adNativeBean) {
        ViewGroup container = mParam == null ? null : mParam.getContainer();
        if (container != null) {
            container.removeAllViews();
        }
    }

    @Override
    protected void destroyAd() {
        // Only the listener is dropped, so a later show() skips attaching the event listener.
        this.mListener = null;
    }
}
