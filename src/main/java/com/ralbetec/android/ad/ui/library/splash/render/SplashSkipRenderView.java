/*
 * Builds the splash skip button. getSkipViewLayout inflates a portrait or landscape layout and
 * keeps its three views. getLayoutParams places the button in the container's top end corner, with
 * margins that clear a cutout status bar. handleCountdown shows the button and writes the
 * remaining seconds into it. handleCountdown depends on getSkipViewLayout having run first; before
 * that its fields are null and it changes nothing.
 */
package com.ralbetec.android.ad.ui.library.splash.render;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.ad.core.IBaseSkipView;

/**
 * <p>
 * 开屏跳过广告的显示样式
 * </p>
 */
public class SplashSkipRenderView implements IBaseSkipView {

    /**
     * 跳过按钮布局
     */
    private LinearLayout adSkipLayout;
    /**
     * 跳过时间
     */
    private TextView tvAdSkipSecond;
    /**
     * 跳过
     */
    private TextView tvAdSkipDesc;


    // region 初始化区域

    @Override
    public ViewGroup.LayoutParams getLayoutParams(ViewGroup adContainer) {
        //处理全局异形屏幕的Padding
        //添加安全区域--适配异形屏
        int statusBarHeight = PhoneUtil.getSpecialShapeScreenStatusBarHeight(adContainer.getContext());
        // Only RelativeLayout, FrameLayout and LinearLayout containers get parameters, and any
        // other container type gets null. Each branch builds wrap-content params pinned to the top
        // and end.
        if (adContainer instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            // A positive height means a cutout screen: the top margin is that height plus 18 dp,
            // and the left, right and bottom margins are also set. Example: with an 80 px bar and
            // dp2px(18) = 54, the top margin is 134 px. Otherwise only a right margin of 18 dp and
            // a top margin of 17 dp are set.
            if (statusBarHeight > 0) {
                //异形屏
                lp.setMargins(DensityUtils.dp2px(20),
                        statusBarHeight + DensityUtils.dp2px(18),
                        DensityUtils.dp2px(17),
                        DensityUtils.dp2px(20));
            } else {
                lp.rightMargin = DensityUtils.dp2px(18);
                lp.topMargin = DensityUtils.dp2px(17);
            }
            return lp;
        } else if (adContainer instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.END;
            if (statusBarHeight > 0) {
                //异形屏
                lp.setMargins(DensityUtils.dp2px(20),
                        statusBarHeight + DensityUtils.dp2px(18),
                        DensityUtils.dp2px(17),
                        DensityUtils.dp2px(20));
            } else {
                lp.rightMargin = DensityUtils.dp2px(18);
                lp.topMargin = DensityUtils.dp2px(17);
            }
            return lp;
        } else if (adContainer instanceof LinearLayout) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.END;
            if (statusBarHeight > 0) {
                //异形屏
                lp.setMargins(DensityUtils.dp2px(20),
                        statusBarHeight + DensityUtils.dp2px(18),
                        DensityUtils.dp2px(17),
                        DensityUtils.dp2px(20));
            } else {
                lp.rightMargin = DensityUtils.dp2px(18);
                lp.topMargin = DensityUtils.dp2px(17);
            }
            return lp;
        }
        return null;
    }

    @Override
    public View getSkipViewLayout(Context context) {
        View skipView;
        // Orientation comes from the module context, as in the splash view, while inflation uses
        // the given context.
        boolean isLandScape = BBModuleManager.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandScape) {
            skipView = View.inflate(context, R.layout.ad_view_skip_landscape, null);
        } else {
            skipView = View.inflate(context, R.layout.ad_view_skip, null);
        }
        // These fields are what handleCountdown updates, so each call replaces the views from any
        // earlier inflation.
        adSkipLayout = skipView.findViewById(R.id.ad_skip_ll);
        tvAdSkipSecond = skipView.findViewById(R.id.ad_skip_tv_second);
        tvAdSkipDesc = skipView.findViewById(R.id.ad_skip_tv_skip);

        return skipView;
    }

    // endregion

    // region 辅助方法区域

    @Override
    public void handleCountdown(int countDownTime) {
        //显示跳过按钮
        if (adSkipLayout != null && adSkipLayout.getVisibility() != View.VISIBLE) {
            // Each tick makes the layout and its label visible if they are not already, so the
            // first countdown call reveals the button.
            adSkipLayout.setVisibility(View.VISIBLE);
        }
        if (tvAdSkipDesc != null && tvAdSkipDesc.getVisibility() != View.VISIBLE) {
            tvAdSkipDesc.setVisibility(View.VISIBLE);
        }
        //显示跳过广告的时间
        if (tvAdSkipSecond != null) {
            if (BbAdShowManager.getInstance().isShowLog()) {
                L.errorFormat("SampleAd_Ad_View", "开屏倒计时：" + countDownTime);
            }
            // The given number is written as is, with no unit or formatting.
            tvAdSkipSecond.setText(String.valueOf(countDownTime));
        }
    }
    // endregion
}
