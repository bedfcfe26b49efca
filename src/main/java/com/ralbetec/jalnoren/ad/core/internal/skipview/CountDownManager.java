/*
 * Builds an ad's skip/countdown view, attaches it to a container and drives it with a timer that
 * ticks once per second. The timer's end and skip taps become callbacks specific to each ad type.
 * The interstitial, reward-video, splash and video-patch entry points each wrap a SkipViewCallback
 * and hand it to the seven-argument addSkipView, which picks the skip view, adds its layout, wires
 * the click and starts the timer. Skip taps and reward-video close-button presses go through
 * handleSkipAction, which asks the callback for a SkipDialogAction and then stops, pauses or
 * resumes the shared timer. Each addSkipView stops the previous timer before replacing it, and
 * destroy clears the reward-video dispatcher and the timer.
 */
package com.ralbetec.jalnoren.ad.core.internal.skipview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseSkipView;
import com.ralbetec.jalnoren.ad.core.IBaseVideoPathSkipView;
import com.ralbetec.jalnoren.ad.core.IRewardSkip;
import com.ralbetec.jalnoren.ad.core.IRewardSkipResult;
import com.ralbetec.jalnoren.ad.core.common.OnLimitClickHelper;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.BusinessValidViewClickUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.UIUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.countdowntimer.CountDownTimerSupport;
import com.ralbetec.jalnoren.ad.core.internal.util.countdowntimer.OnCountDownTimerListener;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * @desc   : 倒计时管理
 */
public class CountDownManager {

    /**
     * The current countdown. It is replaced by each addSkipView and read by the click, dialog and
     * pause/resume paths, so they all act on the most recently started timer.
     */
    private CountDownTimerSupport mTimer;
    /**
     * Whole seconds left at the last tick (milliseconds divided by 1000, truncated). It starts at
     * 0 and is never reset, and resume treats 0 as nothing to resume.
     */
    private int mSecond;
    /**
     * Trigger sources passed to onSkipDialog. The reward-video callback consults the native view
     * only for the skip-view source.
     */
    private static final int SKIP_TRIGGER_SOURCE_SKIP_VIEW = 1;
    private static final int SKIP_TRIGGER_SOURCE_CLOSE_BUTTON = 2;
    /**
     * The param whose close-button dispatcher was installed by addSkipViewForRewardVideo. It is
     * kept so the dispatcher can be detached on finish, skip or destroy.
     */
    private AdParam.Base mRewardVideoParam;
    /**
     * The skip/countdown view of the last addSkipView, and whether its timer has been started (until
     * destroy).
     */
    private View mCountDownView;
    private boolean mStarted;

    public View getCountDownView() {
        return mCountDownView;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * What handleSkipAction does after asking the callback. IGNORE changes nothing, DIRECT stops
     * the timer and skips at once, and CONFIRM pauses the timer while a confirmation is pending.
     */
    private enum SkipDialogAction {
        IGNORE,
        DIRECT,
        CONFIRM
    }

    /**
     * Detaches the dispatcher so later close-button presses no longer reach handleSkipAction. A
     * second call does nothing because the field is nulled.
     */
    private void clearRewardVideoSkipDispatcher() {
        if (mRewardVideoParam != null) {
            mRewardVideoParam.setSkipByCloseButtonDispatcher(null);
            mRewardVideoParam = null;
        }
    }

    /**
     * Resolves the implementation in this order: the param's per-provider map entry, then the
     * param's single base skip view, then a new default SkipView. A null param also gets the
     * default, so the result is never null.
     */
    private static IBaseSkipView getSkipView(AdParam.Base param) {
        Map<AdProviderType, IBaseSkipView> baseSkipViewMap = null;
        IBaseSkipView adapterSkipView = null;
        if (param != null) {
            baseSkipViewMap = param.getBaseSkipViewMap();
        }
        if (baseSkipViewMap != null) {
            // param is non-null here, because the map is only ever read from it.
            adapterSkipView = baseSkipViewMap.get(param.getAdProviderType());
        }
        if (adapterSkipView == null) {
            if (param != null && param.getBaseSkipView() != null) {
                adapterSkipView = param.getBaseSkipView();
            } else {
                adapterSkipView = new SkipView();
            }
        }
        return adapterSkipView;
    }

    private void handleSkipAction(
            int triggerSource,
            SkipViewCallback skipViewCallback,
            WeakReference<ViewGroup> containerWeakReference,
            WeakReference<View> skipViewWeakReference) {
        // With no callback, the request only stops the countdown: the view stays and no skip is
        // reported.
        if (skipViewCallback == null) {
            if (mTimer != null) {
                mTimer.stop();
            }
            return;
        }
        // The result object lets the callback's confirmation UI finish the decision later. confirm
        // stops the timer and reports the skip; cancel resumes the timer paused below and reports
        // the cancellation.
        SkipDialogAction action = skipViewCallback.onSkipDialog(triggerSource, new IRewardSkipResult() {
            @Override
            public void confirm() {
                if (mTimer != null) {
                    mTimer.stop();
                }
                skipViewCallback.onSkipConfirm();
            }

            @Override
            public void cancel() {
                if (mTimer != null) {
                    mTimer.resume();
                }
                skipViewCallback.onSkipCancel();
            }
        });
        // Pausing keeps the countdown from running out while the user decides. The view stays in
        // place until confirm or cancel arrives.
        if (action == SkipDialogAction.CONFIRM) {
            if (mTimer != null) {
                mTimer.pause();
            }
            return;
        }
        // A direct skip stops the timer before reporting the click and removing the view. IGNORE
        // falls past both branches and has no effect.
        if (action == SkipDialogAction.DIRECT) {
            if (mTimer != null) {
                mTimer.stop();
            }
            skipViewCallback.onSkipViewClick();
            removeSkipView(containerWeakReference, skipViewWeakReference);
        }
    }

    /**
     * 移除跳过view
     */
    private void removeSkipView(WeakReference<ViewGroup> containerWeakReference,
                                WeakReference<View> skipViewWeakReference) {
        // Either reference may be null (the close-button path passes null for both) or already
        // cleared, and then nothing is removed.
        if (containerWeakReference == null || containerWeakReference.get() == null
                || skipViewWeakReference == null || skipViewWeakReference.get() == null) {
            return;
        }
        // A failed removal is printed and swallowed, so the skip has already been reported
        // regardless.
        try {
            containerWeakReference.get().removeView(skipViewWeakReference.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSkipViewListener(SkipViewCallback skipViewCallback,
                                     View skipView,
                                     WeakReference<ViewGroup> containerWeakReference,
                                     WeakReference<View> skipViewWeakReference) {
        // Every tap routes through handleSkipAction with the skip-view trigger source, so the
        // callback's dialog decision applies to taps too.
        skipView.setOnClickListener(new OnLimitClickHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skipViewCallback == null) {
                    if (mTimer != null) {
                        mTimer.stop();
                    }
                    return;
                }
                handleSkipAction(SKIP_TRIGGER_SOURCE_SKIP_VIEW,
                        skipViewCallback, containerWeakReference, skipViewWeakReference);
            }
        }));
    }

    /**
     * 添加跳过视图
     *
     * @param container 容器
     * @param timeout   倒计时，毫秒
     */
    public void addSkipView(ViewGroup container, AdParam.Base param, int timeout, boolean isSkipClickable,
                            SkipViewCallback callback) {
        // Convenience overload: skipping is enabled and the skip view is clickable from the start
        // (isSkipEnable true, skipShowTime 0).
        addSkipView(container, param, timeout, isSkipClickable, callback, true, 0);
    }

    /**
     * 添加跳过视图（插屏广告处理）
     */
    public void addSkipViewForInterstitial(ViewGroup container, AdParam.Base param, int timeout,
                                           BaseHelper baseHelper,
                                           IAdListener.InterstitialListener listener,
                                           Runnable runnable) {
        // Interstitial behaviour: every skip is DIRECT. Both finish and skip report the close,
        // through runWhenCloseNotInvokedCallback, then run the given runnable 100 ms later on the
        // UI thread. Finish uses the close overload with the extra false argument.
        addSkipView(container, param, timeout, true, new SkipViewCallback() {
            @Override
            public void onFinish() {
                if (listener != null && baseHelper != null) {
                    baseHelper.runWhenCloseNotInvokedCallback(() ->
                            baseHelper.callbackInterstitialClose(param, listener, false));
                }
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }, 100);
            }

            @Override
            public void onSkipViewClick() {
                if (listener != null && baseHelper != null) {
                    // The tap is recorded as a valid view click before the close is reported.
                    BusinessValidViewClickUtil.INSTANCE.validViewClick(param);
                    baseHelper.runWhenCloseNotInvokedCallback(() ->
                            baseHelper.callbackInterstitialClose(param, listener));
                }
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                }, 100);
            }

            @Override
            public void onSkipConfirm() {

            }

            @Override
            public void onSkipCancel() {

            }

            @Override
            public SkipDialogAction onSkipDialog(int triggerSource, IRewardSkipResult result) {
                return SkipDialogAction.DIRECT;
            }
        });
    }

    /**
     * 添加跳过视图（激励视频处理）
     */
    public void addSkipViewForRewardVideo(ViewGroup container, AdParam.Base param, int timeout,
                                          BaseHelper baseHelper,
                                          BaseNativeHelper nativeHelper, AdParam.Native nativeParam,
                                          IAdListener.RewardVideoListener listener,
                                          IRewardSkip rewardSkip,
                                          Runnable clickRunnable, Runnable finishRunnable) {
        // Remembered so clearRewardVideoSkipDispatcher can later detach the close-button
        // dispatcher installed at the end of this method.
        mRewardVideoParam = param;
        SkipViewCallback rewardVideoSkipViewCallback;
        rewardVideoSkipViewCallback = new SkipViewCallback() {
            @Override
            public void onFinish() {
                // On natural finish, the dispatcher is cleared first so a close-button press can
                // no longer open the skip flow. The reward is verified, the skip view is detached
                // unless it is preserved, and finishRunnable runs 100 ms later.
                clearRewardVideoSkipDispatcher();
                if (listener != null && baseHelper != null) {
                    baseHelper.callbackRewardVideoVerify(param, listener);
                }
                //去掉跳过按钮
                if (!getSkipView(param).preserveSkipView()) {
                    if (param.getSkipView() != null && param.getSkipView().getParent() != null) {
                        try {
                            ((ViewGroup) param.getSkipView().getParent()).removeView(param.getSkipView());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finishRunnable != null) {
                            finishRunnable.run();
                        }
                    }
                }, 100);
            }

            @Override
            public void onSkipViewClick() {
                if (listener != null && baseHelper != null) {
                    // Order matters for listeners: valid click, then skip, then close (through
                    // runWhenCloseNotInvokedCallback), then clickRunnable, then the dispatcher is
                    // cleared.
                    BusinessValidViewClickUtil.INSTANCE.validViewClick(param);
                    //跳过回调
                    baseHelper.callbackRewardVideoSkip(param, listener);
                    //关闭回调
                    baseHelper.runWhenCloseNotInvokedCallback(() ->
                            baseHelper.callbackRewardVideoClose(param, listener));
                }
                if (clickRunnable != null) {
                    clickRunnable.run();
                }
                clearRewardVideoSkipDispatcher();
            }

            @Override
            public void onSkipConfirm() {
                // A confirmed skip follows exactly the same reporting path as a direct tap.
                onSkipViewClick();
            }

            @Override
            public void onSkipCancel() {
                // Undoes the pause done in onSkipDialog. The timer itself is resumed separately by
                // IRewardSkipResult.cancel in handleSkipAction.
                if (baseHelper != null) {
                    baseHelper.resume();
                    baseHelper.resumeNoDelivery();
                }
            }

            @Override
            public SkipDialogAction onSkipDialog(int triggerSource, IRewardSkipResult result) {
                // Without an IRewardSkip there is no confirmation to show, so the skip happens at
                // once.
                if (rewardSkip == null) {
                    return SkipDialogAction.DIRECT;
                }
                // Only skip-view taps ask the current native view. If it declines with
                // shouldHandleSkipViewClick false, the tap is ignored; close-button presses always
                // go on to the confirmation.
                if (triggerSource == SKIP_TRIGGER_SOURCE_SKIP_VIEW) {
                    BaseNativeView nativeView = null;
                    if (nativeHelper != null && nativeParam != null) {
                        nativeView = nativeHelper.getCurrentBaseNativeView(nativeParam);
                    }
                    if (nativeView != null && !nativeView.shouldHandleSkipViewClick()) {
                        return SkipDialogAction.IGNORE;
                    }
                }
                // Playback is paused while the confirmation is up, and onSkipCancel pairs it with
                // resume.
                if (baseHelper != null) {
                    baseHelper.pause();
                    baseHelper.pauseNoDelivery();
                }

                // Returning CONFIRM makes handleSkipAction pause the timer. The outcome later
                // arrives through result.confirm or result.cancel.
                rewardSkip.showConfirm(result);
                return SkipDialogAction.CONFIRM;
            }
        };
        // The callback is built before the dispatcher because the close-button path reuses it. The
        // five-argument overload enables skipping immediately.
        addSkipView(container, param, timeout, true, rewardVideoSkipViewCallback);
        param.setSkipByCloseButtonDispatcher(new AdParam.Base.ISkipDispatcher() {
            @Override
            public void dispatchByCloseButton() {
                // The close button takes the same dialog flow, but with null references. A DIRECT
                // result therefore reports the skip without removing any view here.
                handleSkipAction(SKIP_TRIGGER_SOURCE_CLOSE_BUTTON, rewardVideoSkipViewCallback, null, null);
            }
        });
    }

    /**
     * 添加跳过视图（开屏广告处理）
     */
    public void addSkipViewForSplash(ViewGroup container, AdParam.Splash param,
                                     BaseHelper baseHelper,
                                     IAdListener.SplashListener listener) {
        // Splash behaviour: the countdown length comes from param.getTimeOut(). Finish reports
        // time-over and then close inside runWhenCloseNotInvokedCallback, while a skip reports
        // skip and close directly. Every skip is DIRECT.
        addSkipView(container, param, param.getTimeOut(), false, new SkipViewCallback() {
            @Override
            public void onFinish() {
                if (listener != null && baseHelper != null) {
                    baseHelper.runWhenCloseNotInvokedCallback(() -> {
                        baseHelper.callbackSplashTimeOver(param, listener);
                        baseHelper.callbackSplashClose(param, listener);
                    });
                }
            }

            @Override
            public void onSkipViewClick() {
                if (listener != null && baseHelper != null) {
                    BusinessValidViewClickUtil.INSTANCE.validViewClick(param);
                    baseHelper.callbackSplashSkip(param, listener);
                    baseHelper.callbackSplashClose(param, listener);
                }
            }

            @Override
            public void onSkipConfirm() {

            }

            @Override
            public void onSkipCancel() {

            }

            @Override
            public SkipDialogAction onSkipDialog(int triggerSource, IRewardSkipResult result) {
                return SkipDialogAction.DIRECT;
            }
        });
    }

    /**
     * 添加插片广告跳过视图
     *
     * @param isSkipEnable    是否允许跳过
     * @param skipShowTime    跳过倒计时前几秒有跳过按钮
     */
    public void addSkipViewForVideoPatch(
            ViewGroup container, AdParam.Base param, int timeout,
            BaseHelper baseHelper,
            IAdListener.VideoPatchListener listener,
            boolean isSkipEnable, int skipShowTime) {
        if (param != null) {
            LogUtil.iP(param.getPlacementId(), "CountDown",
                    () -> "addSkipViewForVideoPatch isSkipEnable:" + isSkipEnable + ",skipShowTime:" + skipShowTime);
        }
        // Video-patch behaviour: after finish or skip, all views are removed from the container
        // 100 ms later. isSkipEnable and skipShowTime pass straight through to the full
        // addSkipView.
        addSkipView(container, param, timeout, true, new SkipViewCallback() {
            @Override
            public void onFinish() {
                if (listener != null && baseHelper != null) {
                    baseHelper.runWhenCloseNotInvokedCallback(() ->
                            baseHelper.callbackVideoPatchClose(param, listener));
                }
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            try {
                                container.removeAllViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 100);
            }

            @Override
            public void onSkipViewClick() {
                if (listener != null && baseHelper != null) {
                    BusinessValidViewClickUtil.INSTANCE.validViewClick(param);
                    baseHelper.callbackVideoPatchSkip(param, listener);
                    baseHelper.runWhenCloseNotInvokedCallback(() ->
                            baseHelper.callbackVideoPatchClose(param, listener));
                }
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            try {
                                container.removeAllViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, 100);
            }

            @Override
            public void onSkipConfirm() {

            }

            @Override
            public void onSkipCancel() {

            }

            @Override
            public SkipDialogAction onSkipDialog(int triggerSource, IRewardSkipResult result) {
                return SkipDialogAction.DIRECT;
            }
        }, isSkipEnable, skipShowTime);
    }

    /**
     * 添加跳过视图
     *
     * @param container 容器
     * @param timeout   倒计时，毫秒
     */
    public void addSkipView(ViewGroup container, AdParam.Base param, int timeout, boolean isSkipClickable,
                            SkipViewCallback callback,
                            boolean isSkipEnable,
                            int skipShowTime
    ) {
        IBaseSkipView skipView = getSkipView(param);

        // The layout is inflated with the platform context when one is set, otherwise with the
        // container's context.
        View skipViewLayout = skipView.getSkipViewLayout(
                BBAdPlatform.getInstance().getContext() != null
                        ? BBAdPlatform.getInstance().getContext() : container.getContext());

        // Stored on param so the reward-video finish path can find and detach it. mCountDownView
        // exposes it through getCountDownView.
        param.setSkipView(skipViewLayout);
        mCountDownView = skipViewLayout;
        // Only a detached layout is made visible, given its first countdown value and added. A
        // layout that already has a parent stays where it is but still gets the listener setup and
        // a new timer.
        if (skipViewLayout.getParent() == null) {
            skipViewLayout.setVisibility(View.VISIBLE);
            ViewGroup skipContainerView = skipView.getSkipContainerView(container);
            // Milliseconds become whole seconds, e.g. 5500 gives 5. A timeout under 1000 gives 0,
            // and then no initial countdown is set.
            if (timeout / 1000 != 0) {
                skipView.handleCountdown(timeout / 1000);
            }

            // The implementation may supply its own host group; otherwise the ad container is
            // used. Its layout params are preferred, and UIUtil supplies a default when it returns
            // null.
            if (skipContainerView != null) {
                ViewGroup.LayoutParams layoutParams = skipView.getLayoutParams(skipContainerView);
                if (layoutParams == null) {
                    layoutParams = UIUtil.getLayoutParams(skipContainerView);
                }
                // With LinearLayout params the view is inserted at index 0, ahead of existing
                // children. Other layouts append it.
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    skipContainerView.addView(skipViewLayout, 0, layoutParams);
                } else {
                    skipContainerView.addView(skipViewLayout, layoutParams);
                }
            } else {
                ViewGroup.LayoutParams layoutParams = skipView.getLayoutParams(container);
                if (layoutParams == null) {
                    layoutParams = UIUtil.getLayoutParams(container);
                }
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    container.addView(skipViewLayout, 0, layoutParams);
                } else {
                    container.addView(skipViewLayout, layoutParams);
                }
            }
        }
        // The click path uses these references to remove the view on a direct skip, and skips the
        // removal if either reference has been cleared.
        WeakReference<ViewGroup> containerWeakReference = new WeakReference<>(container);
        WeakReference<View> skipViewWeakReference = new WeakReference<>(skipViewLayout);
        //是否是视频插片广告，需要判断是否支持跳过
        IBaseVideoPathSkipView videoPatchSkipView = skipView instanceof IBaseVideoPathSkipView ? (IBaseVideoPathSkipView) skipView : null;
        // There are three cases. If skipping is disabled, the video-patch skip views are hidden
        // and no listener is set. If it is enabled but delayed (skipShowTime nonzero), they are
        // also hidden until the tick check below. Otherwise the listener is attached now.
        if (!isSkipEnable) {
            //不允许跳过的情况
            if (videoPatchSkipView != null) {
                List<View> skipViews = videoPatchSkipView.getSkipView();
                if (skipViews != null) {
                    for (View skipTextView : skipViews) {
                        if (skipTextView != null) {
                            skipTextView.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // With a null listener, a tap on the layout does nothing.
            skipViewLayout.setOnClickListener(null);
        } else if (skipShowTime != 0) {
            //允许跳过，但是不允许立刻跳过的情况
            if (videoPatchSkipView != null) {
                List<View> skipViews = videoPatchSkipView.getSkipView();
                if (skipViews != null) {
                    for (View skipTextView : skipViews) {
                        if (skipTextView != null) {
                            skipTextView.setVisibility(View.GONE);
                        }
                    }
                }
            }
            skipViewLayout.setOnClickListener(null);
        } else {
            //允许立刻跳过
            setSkipViewListener(callback, skipViewLayout, containerWeakReference, skipViewWeakReference);
        }

        // Only one countdown runs per manager: the previous timer is stopped before it is
        // replaced.
        if (mTimer != null) {
            mTimer.stop();
        }
        // Counts down timeout milliseconds and ticks every 1000 ms.
        mTimer = new CountDownTimerSupport(timeout, 1000);
        mTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            // -1 marks "no tick yet", so the first tick always updates the view.
            int lastSecond = -1;

            @Override
            public void onTick(long millisUntilFinished) {
                if (param != null) {
                    LogUtil.iP(param.getPlacementId(), "CountDown", () -> "addSkipView onTick " + millisUntilFinished + ",mTimer:" + (mTimer != null ? mTimer.toString() : ""));
                }
                // Truncates, so 4999 ms gives 4 seconds.
                mSecond = (int) (millisUntilFinished / 1000);
                // The UI is updated only when the whole second drops. For example, ticks at 4999
                // ms and 4020 ms both give 4, and only the first posts.
                if (mSecond < lastSecond || lastSecond == -1) {
                    ThreadHelper.postUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 0 is never shown from a tick; onFinish displays 1 instead.
                            if (mSecond != 0) {
                                skipView.handleCountdown(mSecond);
                            }
                            if (skipViewLayout != null) {
                                skipViewLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    lastSecond = mSecond;
                }
                // Compares elapsed whole seconds with skipShowTime in seconds. With timeout 15000
                // and skipShowTime 5000, at mSecond 10 the elapsed time is 15 - 10 = 5, and 5 >= 5
                // passes. With skipShowTime 0 the check passes on the first tick.
                if (timeout / 1000 - mSecond >= skipShowTime / 1000) {
                    // This runs once, guarded by the flag, and only for video-patch skip views.
                    // When skipping is allowed it reveals their skip views and attaches the click
                    // listener.
                    if (videoPatchSkipView != null && !isSkipTextEnableHandle) {
                        if (param != null) {
                            LogUtil.iP(param.getPlacementId(), "CountDown", () -> "addSkipView onTick isSkipTextEnable " + isSkipEnable);
                        }
                        isSkipTextEnableHandle = true;
                        if (isSkipEnable) {
                            List<View> skipViews = videoPatchSkipView.getSkipView();
                            if (skipViews != null) {
                                for (View skipTextView : skipViews) {
                                    if (skipTextView != null) {
                                        skipTextView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            setSkipViewListener(callback, skipViewLayout,
                                    containerWeakReference, skipViewWeakReference);
                        }
                    }
                }
            }

            // The one-shot flag read by onTick. It is declared after use but is a field of this
            // listener object.
            boolean isSkipTextEnableHandle = false;

            @Override
            public void onFinish() {
                // The final display shows 1 rather than 0. The view and container stop being
                // clickable before the finish callback runs.
                skipView.handleCountdown(1);
                if (skipViewLayout != null) {
                    skipViewLayout.setClickable(false);
                }
                if (container != null) {
                    container.setClickable(false);
                }
                LogUtil.iP(param.getPlacementId(), "CountDown", () -> "addSkipView onFinish");

                // The callback runs before any removal. Preserved skip views stay; others are
                // removed from the container 1000 ms later, and removal errors are printed and
                // swallowed.
                if (callback != null) {
                    callback.onFinish();
                }
                if (skipView.preserveSkipView()) {
                    return;
                }
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            container.removeView(skipViewLayout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onCancel() {
                // Cleanup runs 1000 ms after a cancel: it resets the timer's cancel flag and calls
                // removeInstance. It reads mTimer when it runs, and exceptions (including a null
                // mTimer after destroy) are printed and swallowed.
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mTimer.setCancel(false);
                            mTimer.removeInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
            }
        });
        LogUtil.iP(param.getPlacementId(), "CountDown", () -> "addSkipView start " + timeout);
        mTimer.start();
        // Stays true until destroy, even after the countdown finishes.
        mStarted = true;
    }

    /**
     * Decides what skip events mean for one ad type. onFinish handles the natural end,
     * onSkipViewClick a performed skip, onSkipConfirm/onSkipCancel the confirmation outcome, and
     * onSkipDialog picks the SkipDialogAction.
     */
    interface SkipViewCallback {

        void onFinish();

        void onSkipViewClick();

        void onSkipConfirm();

        void onSkipCancel();

        SkipDialogAction onSkipDialog(int triggerSource, IRewardSkipResult result);

    }

    /**
     * Stops and drops the timer and detaches the reward-video dispatcher; the skip view is left in
     * place. Because mTimer becomes null, later pause and resume calls do nothing.
     */
    public void destroy() {
        clearRewardVideoSkipDispatcher();
        if (mTimer != null) {
            mTimer.stop();
            mTimer = null;
        }
        mStarted = false;
    }

    /**
     * 暂停倒计时
     */
    public void pause() {
        LogUtil.i("SDK", () -> "CountDownManager pause");
        // Does nothing when no timer has been created or after destroy.
        if (mTimer != null) {
            mTimer.pause();
        }
    }

    /**
     * 恢复倒计时
     */
    public void resume() {
        LogUtil.i("SDK", () -> "CountDownManager resume");
        // mSecond is 0 before the first tick and once the count reaches zero; in both cases
        // nothing is resumed. Only a timer that is actually paused is resumed.
        if (mSecond != 0) {
            if (mTimer != null && mTimer.isPause()) {
                mTimer.resume();
            }
        }
    }
}
