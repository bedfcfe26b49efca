/*
 * Base for splash ads backed by a native-express ad: subclasses supply the native helper and
 * extract a View from the loaded ad object. load checks the unit id, and also the container when
 * show-after-load is set. It then configures a fresh native helper and starts the request with the
 * $1 listener, which writes the ad view back through the static accessors. Either show or the
 * listener's render-success path puts the view into a container through addSplashView. That method
 * clears old children and click listeners, adds a skip view and schedules a show timeout.
 * destroyAd releases the helper, the view and any pending timeout.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper.nativeexpress;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeExpressHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseSplashHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

public abstract class BaseNativeExpressSplashHelper extends BaseSplashHelper {

    public abstract BaseNativeExpressHelper getNativeExpressHelper(Context context);

    public abstract View getExpressAdViewFromObject(Object object);

    /**
     * Created on each load; null before the first load and after destroyAd, which is why every use
     * checks it.
     */
    private BaseNativeExpressHelper mHelper;

    /**
     * Set by the listener's onLoad from a non-null ad; this and the helper together decide
     * isLoaded.
     */
    private View mNativeExpressADView;


    private AdParam.NativeExpress mNativeExpressParam;

    /**
     * Kept so destroyAd can remove the posted timeout from the UI thread.
     */
    private Runnable mShowTimeoutRunnable;

    public BaseNativeExpressSplashHelper(Context context) {
        super(context);
    }

    @Override
    public boolean isLoaded() {
        return mHelper != null && mNativeExpressADView != null;
    }

    @Override
    public void load(Context context, AdParam.Splash param, IAdListener.SplashListener listener) {
        super.load(context, param, listener);
        String unitId = param.getAdUnitId();
        ViewGroup container = param.getContainer();
        // With show-after-load, render success attaches straight into the container, so it must
        // exist up front (code 50000); otherwise only the unit id is required (code 50001).
        if (param.isShowAfterLoaded()){
            if(TextUtils.isEmpty(unitId) || container == null){
                callbackRequestFail(param, listener, 50000);
                return;
            }
        }else {
            if (TextUtils.isEmpty(unitId)) {
                callbackRequestFail(param, listener, 50001);
                return;
            }
        }

        // The native request is configured with this splash's placement, unit, refresh flag and
        // tracking info before loading starts.
        mHelper = getNativeExpressHelper(context);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        mHelper.setRefresh(isRefresh());
        mHelper.setTrackingInfo(getTrackingInfo());

        mNativeExpressParam = AdBusinessUtils.convertBaseToNativeExpress(param);
        mHelper.load(context, mNativeExpressParam, new BaseNativeExpressSplashHelper$1(this, param, listener, context, container));
    }

    @Override
    public void setBiddingPrice(float price) {
        // Bidding values given before load, or after destroyAd, are dropped because there is no
        // helper to receive them.
        if (mHelper != null) {
            mHelper.setBiddingPrice(price);
        }
    }

    @Override
    public void setBiddingResult(AdBiddingResult biddingResult) {
        if(mHelper != null){
            mHelper.setBiddingResult(biddingResult);
        }
    }

    @Override
    public boolean show(Activity activity, ViewGroup container, AdNativeBean bean) {
        // A true result from the limit check means the show is refused, so nothing is attached.
        if(checkShowLimitWithContainer(activity,mParam,mListener,container,bean)){
            return false;
        }
        // In split mode the native helper must show successfully before the view is attached; in
        // the non-split path the native show already ran in onLoad, so this only attaches.
        if (loadShowSplit() && mHelper != null && !mHelper.show(activity)) {
            return false;
        }
        addSplashView(container, mNativeExpressADView);
        return true;
    }

    /**
     * 单独加个条件，方便需要分离加载显示设置：子类实现
     * @return 是否需要分离加载显示
     */
    public boolean loadShowSplit(){
        return false;
    }

    private void addSplashView(ViewGroup container, View view) {
        // Marks the native helper as no longer loaded once its view is being placed.
        if (mHelper != null) {
            mHelper.setLoaded(false);
        }
        // Click listeners on the container and every descendant are cleared before the old
        // children are removed, so earlier content stops reacting to clicks.
        clearClickListeners(container);
        try {
            // A failure while removing children is printed and not rethrown, so attaching still
            // goes ahead.
            container.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each known container type gets wrap-content params that centre the ad view; any other
        // ViewGroup falls back to default addView.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            container.addView(view, layoutParams);
        } else if (container instanceof FrameLayout) {
            // WindowManager.LayoutParams inherits WRAP_CONTENT from ViewGroup.LayoutParams, so
            // this is the same value used in the other branches.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            container.addView(view, layoutParams);
        } else if (container instanceof LinearLayout) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            container.addView(view, layoutParams);
        } else {
            container.addView(view);
        }
        // The skip view is added after the ad view, so it comes later in the container's child
        // order.
        addSkipView(container, mParam, mListener);
        postShowTimeout();
    }

    private void clearClickListeners(View view) {
        if (view != null) {
            // 先清除自身的点击事件，若是容器再递归清理其子元素
            view.setOnClickListener(null);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                try {
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View childView = viewGroup.getChildAt(i);
                        if (childView != null) {
                            clearClickListeners(childView);
                        }
                    }
                } catch (Exception e) {
                    // A traversal error is logged with the placement id, and the remaining
                    // children at that level are left uncleared.
                    LogUtil.eP(getPlacementId(), () -> "BaseNativeExpressSplashHelper clearClickListeners traversal", e);
                }
            }
        }
    }

    private void postShowTimeout() {
        mShowTimeoutRunnable = () -> {
            callbackSplashShowTimeout(mParam,mListener,null);
        };
        // The timeout is posted only when not showing right after load, using the larger of the
        // two timeouts, e.g. show 3000 and load 5000 give 5000; the runnable is still stored, so
        // removing it in destroyAd is harmless.
        if (!mParam.isShowAfterLoaded()) {
            ThreadHelper.postUiThread(mShowTimeoutRunnable, mParam.getShowTimeout() > mParam.getTimeOut() ? mParam.getShowTimeout() : mParam.getTimeOut());
        }
    }

    @Override
    protected void destroyAd() {
        // Base cleanup runs first, then this class drops its view, destroys the native helper and
        // cancels the pending timeout.
        super.destroyAd();
        mNativeExpressADView = null;
        if (mHelper != null) {
            mHelper.destroy();
            mHelper = null;
        }
        if(mShowTimeoutRunnable !=  null){
            ThreadHelper.removeUiThread(mShowTimeoutRunnable);
            mShowTimeoutRunnable = null;
        }
    }
    /**
     * These static accessors let the separate $1 listener class read and write this class's
     * private state.
     */
    static BaseNativeExpressHelper getNativeHelper(BaseNativeExpressSplashHelper instance){
        return instance.mHelper;
    }

    static View getNativeExpressADView(BaseNativeExpressSplashHelper instance){
        return instance.mNativeExpressADView;
    }

    static void setNativeExpressADView(BaseNativeExpressSplashHelper instance,View nativeExpressADView){
        instance.mNativeExpressADView = nativeExpressADView;
    }

    static void attachSplashView(BaseNativeExpressSplashHelper instance,ViewGroup container,View view){
         instance.addSplashView(container,view);
    }
}
