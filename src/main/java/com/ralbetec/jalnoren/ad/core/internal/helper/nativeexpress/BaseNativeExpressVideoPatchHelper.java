/*
 * Base for video-patch ads backed by a native-express ad: subclasses supply the native helper,
 * pull a View from the loaded ad object and report a video time. load requires a non-empty unit
 * id, configures a new native helper and starts the request with the $1 listener, which stores the
 * ad view. show checks the show limits and, in split mode, shows through the native helper. It
 * then moves the view into the given container through addVideoPatchView and adds a skip view.
 * destroyAd drops the view and the helper and clears the listener.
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
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeExpressHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseVideoPatchHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.AdBusinessUtils;

public abstract class BaseNativeExpressVideoPatchHelper extends BaseVideoPatchHelper {

    public abstract BaseNativeExpressHelper getNativeExpressHelper(Context context);

    public abstract View getExpressAdViewFromObject(Object object);
    public abstract int getVideoTime(Object object);
    /**
     * Protected so the $1 listener can read it directly for the non-split show and the isLoaded
     * check.
     */
    protected BaseNativeExpressHelper mHelper;

    private View mNativeExpressADView;

    private AdParam.NativeExpress mNativeExpressParam;

    public BaseNativeExpressVideoPatchHelper(Context context) {
        super(context);
    }

    @Override
    public boolean isLoaded() {
        // The native helper must also report loaded; addVideoPatchView sets that to false, so this
        // turns false once the view has been placed.
        return mHelper != null && mHelper.isLoaded() && mNativeExpressADView != null;
    }

    @Override
    public void load(Context context, AdParam.VideoPatch param, IAdListener.VideoPatchListener listener) {
        super.load(context, param, listener);
        String unitId = param.getAdUnitId();
        param.getContainer();
        // Only the unit id is checked here; an empty one fails with code 50001 before any helper
        // is created.
        if (TextUtils.isEmpty(unitId)) {
            callbackRequestFail(param, listener, 50001);
            return;
        }
        mHelper = getNativeExpressHelper(context);
        mHelper.setPlacementId(getPlacementId());
        mHelper.setAdUnit(getAdUnit());
        mHelper.setRefresh(isRefresh());
        mHelper.setTrackingInfo(getTrackingInfo());

        mNativeExpressParam = AdBusinessUtils.convertBaseToNativeExpress(param);
        mHelper.load(context, mNativeExpressParam, new BaseNativeExpressVideoPatchHelper$1(this, param, listener, context));
    }

    @Override
    public void setBiddingPrice(float price) {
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
        if(checkShowLimitWithContainer(activity,mParam,mListener,container,bean)){
            return false;
        }
        // In split mode the native helper's show must succeed before the view is attached;
        // otherwise the native show already ran in the listener's onLoad.
        if (loadShowSplit() && mHelper != null && !mHelper.show(activity)) {
            return false;
        }
        addVideoPatchView(container, mNativeExpressADView);
        addSkipView(mParam,container,mListener);
        return true;
    }

    /**
     * 单独加个条件，方便需要分离加载显示设置：子类实现
     *
     * @return 是否需要分离加载显示
     */
    public boolean loadShowSplit() {
        return false;
    }

    protected void addVideoPatchView(ViewGroup container, View view) {
        // Assumes a live helper, so this must run after load and before destroyAd; a null helper
        // throws NullPointerException.
        mHelper.setLoaded(false);
        if (view != null) {
            // Android's addView throws IllegalStateException for a child that still has a parent,
            // so the view is first detached from any earlier container.
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                try {
                    ((ViewGroup) view.getParent()).removeView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        clearClickListeners(container);
        try {
            // A failure while removing children is printed and not rethrown, so the new view is
            // still added.
            container.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each known container type gets wrap-content params that centre the view; any other
        // ViewGroup uses default addView.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            container.addView(view, layoutParams);
        } else if (container instanceof FrameLayout) {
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
                    // A traversal error is printed, and the remaining children at that level keep
                    // their click listeners.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void destroyAd() {
        // Clears the view, destroys and drops the native helper, and nulls the listener, so later
        // close reports from the listener pass a null listener.
        mNativeExpressADView = null;
        if (mHelper != null) {
            mHelper.destroy();
            mHelper = null;
        }
        mListener = null;
    }

    /**
     * Static setter through which the separate $1 listener stores the ad view in this private
     * field.
     */
    static void setNativeExpressADView(BaseNativeExpressVideoPatchHelper instance, View nativeExpressADView) {
        instance.mNativeExpressADView = nativeExpressADView;
    }

}
