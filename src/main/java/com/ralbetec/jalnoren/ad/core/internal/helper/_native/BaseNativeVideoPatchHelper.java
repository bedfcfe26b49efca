/*
 * Adapts a native ad helper to the video-patch ad interface: a subclass supplies the helper
 * through getNativeHelper, and this class rebuilds that helper, forwards load, bidding, pause,
 * resume and close calls to it, and turns its callbacks into video-patch callbacks. load wraps the
 * native listener for request, load and fail events, while show hands the container to the helper
 * and uses a view listener for show, click, close, render-fail and interrupt events. A posted show
 * timeout, mShowOrRenderFailInvokedCallback and the base close flag make sure a show, a timeout
 * failure or a close is reported at most once per display. If getBiddingPrice runs before load,
 * load reuses the helper built for bidding.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper._native;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.INativeElementLimit;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseVideoPatchHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.lang.ref.SoftReference;
import java.util.List;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;

/**
 * Description：原生视频贴片配置一些公用方法
 */
public abstract class BaseNativeVideoPatchHelper extends BaseVideoPatchHelper {

    //C2S判断
    private boolean mC2SBidding = false;
    //css-helper
    protected BaseNativeHelper mHelper;

    /**
     * Native copy of the caller's parameters, made in buildHelper with a stricter element limit.
     * It is passed to the helper's load, show and close calls.
     */
    private AdParam.Native mNativeParam;
    //native-listener中onRenderFail或onShow有执行过函数体
    private volatile boolean mShowOrRenderFailInvokedCallback = false;
    //native-listener中onShow有执行过函数体
    private volatile boolean mShowInvokedCallback = false;
    //展示超时
    private Runnable mShowTimeoutRunnable;

    public BaseNativeVideoPatchHelper(Context context) {
        super(context);
    }

    /**
     * Called by each buildHelper; the previous helper is destroyed first, so subclasses should
     * return a new instance.
     */
    public abstract BaseNativeHelper getNativeHelper(Context context);

    @Override
    public boolean isLoaded() {
        // False before any load or bidding call, because mHelper is still null.
        return mHelper != null && mHelper.isLoaded();
    }

    //显示
    @Override
    public boolean show(Activity activity, ViewGroup container, AdNativeBean nativeAdBean) {
        // If the limit check reports a block, nothing is added and show returns false.
        if (checkShowLimitWithContainer(activity, mParam, mListener, container, nativeAdBean)) {
            return false;
        }
        //确定nativeAdBean
        if (null == nativeAdBean && mHelper != null && mHelper.getAdNativeBeanList() != null && !mHelper.getAdNativeBeanList().isEmpty()) {
            // Without an explicit bean, the first loaded bean is used; if none was loaded, null is
            // passed on.
            nativeAdBean = mHelper.getAdNativeBeanList().get(0);
        }
        //添加布局
        mCloseInvokedCallback = false;
        // Clears the base close flag before the new layout is added, so this display can report
        // its own close.
        addVideoPatchView(activity, container, nativeAdBean);
        //返回成功
        return true;
    }

    //销毁
    @Override
    protected void destroyAd() {
        // A normal destroy removes all views and may report close, unlike the interrupt path.
        destroyAdProcess(false);
    }

    //销毁处理
    private void destroyAdProcess(boolean interrupt) {
        // On interrupt, views stay in place and no close is reported. Otherwise close is reported
        // only if a show was reported earlier, and the listener is dropped afterwards in every
        // branch.
        removeShowTimeoutRunnable();
        //删除所有布局
        if (interrupt) {
        } else {
            removeAllViews();
        }
        //根据实际情况回调onAdClose
        if (mCloseInvokedCallback) {
            mListener = null;
        } else {
            if (!interrupt) {
                runWhenCloseNotInvokedCallback(() -> {
                    if (mParam != null && mShowInvokedCallback) {
                        callbackVideoPatchClose(mParam, mListener);
                        if (mCountDownManager != null) {
                            mCountDownManager.destroy();
                        }
                    }
                    mListener = null;
                });
            }
        }
    }

    //加载前
    @Override
    protected void destroyAdBeforeLoad() {
        removeShowTimeoutRunnable();
    }

    //恢复
    @Override
    public void resume() {
        super.resume();
        if (mHelper != null) {
            mHelper.resume();
        }
    }

    @Override
    public void resumeNoDelivery() {
        // Resumes only the base state; the native helper is left untouched, and pauseNoDelivery
        // below does the same for pause.
        super.resume();
    }

    //暂停
    @Override
    public void pause() {
        super.pause();
        if (mHelper != null) {
            mHelper.pause();
        }
        // While neither a show nor a render failure has been reported, pausing cancels the pending
        // show timeout, so a background pause cannot produce a timeout failure. This class never
        // reposts the timeout on resume.
        if (!mShowOrRenderFailInvokedCallback) {
            removeShowTimeoutRunnable();
        }
    }

    @Override
    public void pauseNoDelivery() {
        super.pause();
    }

    //加载
    @Override
    public void load(Context context, AdParam.VideoPatch param, IAdListener.VideoPatchListener listener) {
        super.load(context, param, listener);
        // Per-load reset, so the once-guards from a previous ad do not suppress this load's show
        // or failure.
        mShowOrRenderFailInvokedCallback = false;
        mShowInvokedCallback = false;
        // An empty unit id fails at once, before any helper is built or the bidding flag is
        // cleared.
        if (TextUtils.isEmpty(param.getAdUnitId())) {
            callbackRequestFail(param, listener, CoreErrorCode.adIdIsNull);
            return;
        }
        // After getBiddingPrice, the helper built for bidding is kept so its bidding state is
        // loaded. The flag is then cleared, so the next load builds a fresh helper.
        if (!mC2SBidding) {
            buildHelper(context, param);
        }
        mC2SBidding = false;
        mHelper.load(context, mNativeParam, new IAdListener.NativeListener() {
            @Override
            public void onRequest(AdProviderType adProviderType) {
                callbackRequest(param, listener);
            }

            @Override
            public void onRequestFail(AdProviderType adProviderType, int code, String message) {
                callbackRequestFail(param, listener, code, message);
            }

            @Override
            public int getAdFormat() {
                return 6;
            }

            @Override
            public void onLoad(AdProviderType adProviderType, BAdInfo bAdInfo) {
                // A load with no beans counts as no fill. Otherwise the first bean supplies the
                // timeout settings and every bean is passed on.
                List<AdNativeBean> adNativeBeans = bAdInfo.getAdNativeBeanListForLoad();
                if (adNativeBeans == null || adNativeBeans.isEmpty()) {
                    callbackRequestFail(param, listener, CoreErrorCode.nativeNotFill);
                } else {
                    //从广告内容中获取广告位配置
                    setTimeOutFromAd(mNativeParam, adNativeBeans.get(0));
                    callbackVideoPatchLoad(param, listener, adNativeBeans);
                }
            }


            @Override
            public void onFailAll(int callBackCode, String message) {
                if (null != listener) {
                    listener.onFailAll(callBackCode, message);
                }
            }

            @Override
            public void onRenderFail(AdProviderType adProviderType, BAdInfo bAdInfo, int code, String message) {
                // A render failure at load time uses the bean carried in the load info, not a
                // display bean.
                callbackRenderFail(param, listener, code, message, bAdInfo.getAdNativeBean());
            }

            // Show, click and close are left empty here because addVideoPatchView's view listener
            // reports them.
            @Override
            public void onShow(AdProviderType adProviderType, BAdInfo bAdInfo) {
            }

            @Override
            public void onClick(AdProviderType adProviderType, BAdInfo bAdInfo) {
            }

            @Override
            public void onClose(AdProviderType adProviderType, BAdInfo bAdInfo) {
            }

            @Override
            public void onFail(AdProviderType adProviderType, int code, String message) {
            }

            @Override
            public void onClickAnalysis(AdProviderType adProviderType, BAdInfo bAdInfo) {
            }
        });
    }

    //获取竞价
    @Override
    public boolean getBiddingPrice(IC2sGetPriceParam param) {
        AdParam.Base baseParam = param.getParam();
        Context context = param.getContext();
        // Marks the C2S path so the following load reuses this helper instead of building another.
        mC2SBidding = true;
        buildHelper(context, baseParam);
        return mHelper != null ? mHelper.getBiddingPrice(param) : super.getBiddingPrice(param);
    }

    //设置竞价价格
    @Override
    public void setBiddingPrice(float v) {
        // A price or result set before any helper exists is dropped; the same holds for
        // setBiddingResult below.
        if (null != mHelper) {
            mHelper.setBiddingPrice(v);
        }
    }

    //设置竞价结果
    @Override
    public void setBiddingResult(AdBiddingResult adBiddingResult) {
        if (null != mHelper) {
            mHelper.setBiddingResult(adBiddingResult);
        }
    }

    //生成 helper
    private void buildHelper(Context context, AdParam.Base param) {
        //先关闭
        if (null != mHelper) {
            // The old helper is destroyed before it is replaced, so only one helper is live at a
            // time.
            mHelper.destroy();
        }
        //在构建
        mHelper = getNativeHelper(context);
        mHelper.setParentHelper(this);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        // Converts the base parameters to native form and keeps the caller's own element limit,
        // which the wrapper below checks first.
        INativeElementLimit iNativeElementLimit = (mNativeParam = AdBusinessUtils.convertBaseToNative(param)).getNativeElementLimit();
        mNativeParam.setNativeElementLimit(new INativeElementLimit() {
            @Override
            public boolean isAvailable(List<Integer> list) {
                // An element list passes only if the caller's limit, when present, accepts it, the
                // list is non-null and it contains 3 or 4. For example, [1, 3] with no caller
                // limit passes, while [1, 2] fails.
                if (iNativeElementLimit != null && !iNativeElementLimit.isAvailable(list)) {
                    return false;
                }
                if (list == null) {
                    return false;
                }
                return list.contains(3) || list.contains(4);
            }

            @Override
            public Pair<Boolean, String> isAvailableCustom(AdNativeContentBean contentBean) {
                return null;
            }
        });
    }

    //添加信的布局
    private void addVideoPatchView(Activity activity, ViewGroup container, AdNativeBean adNativeBean) {
        if (mHelper != null && mNativeParam != null) {
            // Reset before each display so a show or timeout failure can be reported once for it.
            mShowOrRenderFailInvokedCallback = false;
            // The container is held softly so the listener does not keep it alive. onAdClose
            // clears it only if it is still reachable.
            final SoftReference<ViewGroup> containerSoftReference = new SoftReference<>(container);
            if (mHelper.show(activity, mNativeParam, container, adNativeBean, mHelper.getAdNativeBeanList(), new IBaseNativeViewListener() {

                @Override
                public void onEventCallBack(int eventId) {
                    // Event 1 adds the skip view late, for ads that load their own image and show
                    // the skip view when ready. On the UI thread and under the lock, it acts only
                    // if the countdown has not started and either a timeout is pending or a show
                    // or failure was already reported. A countdown view is detached from its
                    // parent, and a skip view is added only when no countdown view exists.
                    if (eventId == 1) {
                        if (mParam != null && mParam.isSelfLoadImage() && mParam.isShowSkipViewOnReady()) {
                            ThreadHelper.postUiThread(() -> {
                                synchronized (BaseNativeVideoPatchHelper.this) {
                                    if (mParam != null
                                            && (mCountDownManager == null || !mCountDownManager.isStarted())
                                            && (mShowTimeoutRunnable != null || mShowOrRenderFailInvokedCallback)
                                    ) {
                                        //有实现过 CountDownView
                                        if (mCountDownManager != null && mCountDownManager.getCountDownView() != null) {
                                            View countDownView = mCountDownManager.getCountDownView();
                                            if (countDownView.getParent() instanceof ViewGroup) {
                                                ((ViewGroup) countDownView.getParent()).removeView(countDownView);
                                            }
                                        }
                                        //没有倒数跳过view
                                        if (mCountDownManager == null || mCountDownManager.getCountDownView() == null) {
                                            addSkipView(mParam, container, mListener, adNativeBean);
                                        }
                                    }
                                }
                            });
                        }
                    } else if (eventId == 2) {
                        // Event 2 toggles mute.
                        muteSwitch();
                    }
                }

                @Override
                public void onAdClick() {
                    callbackVideoPatchClick(mParam, mListener);
                }

                @Override
                public void onAdShow() {
                    // The timeout is cancelled before the once-guarded show callback.
                    // mShowInvokedCallback is set even when the guard skips the show, which later
                    // lets destroyAdProcess report close.
                    removeShowTimeoutRunnable();
                    runWhenShowOrRenderFailNotInvokedCallback(() -> callbackVideoPatchShow(mParam, mListener, adNativeBean));
                    mShowInvokedCallback = true;
                }

                @Override
                public void onAdClose() {
                    // Removing the container's views can throw; the exception is printed and close
                    // is still reported.
                    if (containerSoftReference == null || containerSoftReference.get() == null) {
                        LogUtil.eP(getPlacementId(), () -> "BaseNativeVideoPatchHelper addVideoPatchView onAdClose containerSoftReference is null");
                    } else {
                        try {
                            containerSoftReference.get().removeAllViews();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Close is reported through the base guard, and the countdown is destroyed
                    // together with it.
                    runWhenCloseNotInvokedCallback(() -> {
                        callbackVideoPatchClose(mParam, mListener);
                        if (mCountDownManager != null) {
                            mCountDownManager.destroy();
                        }
                    });
                }

                @Override
                public void onAdRenderFail(final int code, final String message) {
                    //根据实际情况回调onAdRenderFail
                    removeShowTimeoutRunnable();
                    // A timeout-coded failure shares the once-guard with the timer's own timeout
                    // callback, so it cannot be reported twice. Other codes are always reported.
                    // Either way, the close flag is then set, so a later destroy only drops the
                    // listener.
                    if (code == CoreErrorCode.showTimeout) {
                        runWhenShowOrRenderFailNotInvokedCallback(() -> {
                            LogUtil.iP(getPlacementId(), () -> "BaseNativeVideoPatchHelper addVideoPatchView onAdRenderFail");
                            callbackRenderFail(mParam, mListener, code, message, adNativeBean);
                        });
                    } else {
                        LogUtil.iP(getPlacementId(), () -> "BaseNativeVideoPatchHelper addVideoPatchView onAdRenderFail");
                        callbackRenderFail(mParam, mListener, code, message, adNativeBean);
                    }
                    mCloseInvokedCallback = true;
                }

                @Override
                public void onAdClickAnalysis() {
                    callbackCommonClickAnalysis(mParam, mListener, adNativeBean);
                }

                @Override
                public void onAdInterrupt() {
                    //根据实际情况回调onAdInterrupt
                    destroyAdProcess(true);
                }
            })) {

                //开启倒计时
                postShowTimeout(adNativeBean);

                //倒计时
                if ((mParam == null || !mParam.isIgnoreSkipView()) && (mNativeParam == null || !mNativeParam.isIgnoreSkipView())) {
                    if (mParam.isSelfLoadImage() && mParam.isShowSkipViewOnReady()) {
                    } else {
                        addSkipView(mParam, container, mListener, adNativeBean);
                    }
                }
            }
        }
    }

    protected void removeShowTimeoutRunnable() {
        if (mShowTimeoutRunnable != null) {
            // mShowTimeoutRunnable is also nulled, so event 1's pending-timeout check sees that no
            // timeout is waiting.
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
            mShowTimeoutRunnable = null;
        }
    }

    //回调展示完成
    protected void runWhenShowOrRenderFailNotInvokedCallback(Runnable runnable) {
        // The flag is set before the runnable runs, so the first caller wins and later calls are
        // ignored until load or addVideoPatchView resets the flag.
        if (!mShowOrRenderFailInvokedCallback) {
            mShowOrRenderFailInvokedCallback = true;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    //关闭
    @Override
    public void close(Context context, boolean pauseCountDownTimer) {
        super.close(context, pauseCountDownTimer);
        if (null != mHelper) {
            // The helper is closed with the native parameters, not the video-patch ones.
            mHelper.close(mNativeParam, pauseCountDownTimer);
        }
    }

    //超时回调
    private void postShowTimeout(AdNativeBean nativeAdBean) {
        mShowTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                AdParam.Base param = mParam;
                if (param != null) {
                    // A positive show timeout is written back through setShowTimeOutWithoutCheck
                    // before the once-guarded timeout failure is reported.
                    if (param.getShowTimeout() > 0) {
                        param.setShowTimeOutWithoutCheck(param.getShowTimeout());
                    }
                }
                runWhenShowOrRenderFailNotInvokedCallback(() -> callbackRenderFailOfTimeout(mParam, mListener, nativeAdBean));
            }
        };
        // The delay is the larger of the show timeout and the load timeout. For example, a show
        // timeout of 3000 and a load timeout of 5000 give 5000.
        ThreadHelper.postUiThread(mShowTimeoutRunnable, mParam.getShowTimeout() > mParam.getTimeOut() ? mParam.getShowTimeout() : mParam.getTimeOut());
    }


}
