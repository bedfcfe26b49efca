/*
 * Supplies the skip button for third-party splash screens shown inside the applet SDK. The caller
 * inflates the button with getSkipViewLayout, places it with the params from getLayoutParams, then
 * passes each remaining second to handleCountdown. The three view fields are the only shared state
 * and are filled during inflation, so countdown calls made before it change nothing. The button
 * sits in the bottom-end corner of a RelativeLayout, FrameLayout or LinearLayout parent, with
 * extra top margin when the screen reports a notch status bar height.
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
import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.jalnoren.ad.core.IBaseSkipView;

/**
 * 小程序SDK，对三方 开屏 跳过
 *
 */
public class AppletsSplashSkipRenderView implements IBaseSkipView {

    /**跳过按钮 相关  */

    //开屏跳过View的布局
    private LinearLayout adSkipLayout;
    /**
     * Shows the remaining seconds; stays null until getSkipViewLayout has run.
     */
    private TextView tvAdSkipSecond;
    /**
     * Skip label, made visible again on every countdown tick if it was hidden.
     */
    private TextView tvAdSkipDesc;

    @Override
    public ViewGroup.LayoutParams getLayoutParams(ViewGroup parent) {
        // A positive value marks a notched screen; it is added to the 18dp top margin so the
        // button clears the cutout.
        int specialShapeScreenStatusBarHeight = PhoneUtil.getSpecialShapeScreenStatusBarHeight(parent.getContext());
        if (parent instanceof RelativeLayout) {
            //小程序跳过按钮的位置
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            //距离四边
            int marginTop = DensityUtils.dp2px(18);
            int marginRight = DensityUtils.dp2px(17);
            if (specialShapeScreenStatusBarHeight > 0) {//顶部 有刘海
                // With a notch, the margins are 20dp left, notch height plus 18dp top, 17dp right
                // and 20dp bottom.
                params.setMargins(DensityUtils.dp2px(20), specialShapeScreenStatusBarHeight + marginTop, marginRight, DensityUtils.dp2px(20));
            } else {
                // Without a notch, only the right (18dp) and bottom (17dp) margins are set; left
                // and top stay at zero.
                params.rightMargin = marginTop;//右边
                params.bottomMargin = marginRight;//底部
            }
            return params;
        } else if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Gravity BOTTOM|END here places the view the way the two alignment rules do in the
            // RelativeLayout branch, with the same margin values.
            frameParams.gravity = Gravity.BOTTOM | Gravity.END;
            //距离四边
            int marginTop = DensityUtils.dp2px(18);
            int marginRight = DensityUtils.dp2px(17);
            if (specialShapeScreenStatusBarHeight > 0) {//顶部 有刘海
                frameParams.setMargins(DensityUtils.dp2px(20), specialShapeScreenStatusBarHeight + marginTop, marginRight, DensityUtils.dp2px(20));
            } else {
                frameParams.rightMargin = marginTop;//右边
                frameParams.bottomMargin = marginRight;//底部
            }
            return frameParams;
        } else if (parent instanceof LinearLayout) {
            // Same placement again, differing only in the LayoutParams type the parent needs.
            LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            parentParams.gravity = Gravity.BOTTOM | Gravity.END;
            //距离四边
            int marginTop = DensityUtils.dp2px(18);
            int marginRight = DensityUtils.dp2px(17);
            if (specialShapeScreenStatusBarHeight > 0) {//顶部 有刘海
                parentParams.setMargins(DensityUtils.dp2px(20), specialShapeScreenStatusBarHeight + marginTop, marginRight, DensityUtils.dp2px(20));
            } else {
                parentParams.rightMargin = marginTop;//右边
                parentParams.bottomMargin = marginRight;//底部
            }
            return parentParams;
        }
        // Any other parent type gets null, so the caller must handle the case of no params.
        return null;
    }

    @Override
    public View getSkipViewLayout(Context context) {
        View adaSkipDecorView;
        // Orientation is read from the module-wide context, not the passed one, to pick the
        // landscape or portrait layout.
        if (BBModuleManager.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adaSkipDecorView = View.inflate(context, R.layout.ad_view_skip_landscape, null);
        } else {
            adaSkipDecorView = View.inflate(context, R.layout.ad_view_skip, null);
        }
        // Both layouts must contain these ids; the background call below uses adSkipLayout without
        // a null check.
        adSkipLayout = adaSkipDecorView.findViewById(R.id.ad_skip_ll);
        tvAdSkipSecond = adaSkipDecorView.findViewById(R.id.ad_skip_tv_second);
        tvAdSkipDesc = adaSkipDecorView.findViewById(R.id.ad_skip_tv_skip);

        adSkipLayout.setBackgroundResource(R.drawable.ad_skip_applets_shape);
        return adaSkipDecorView;
    }

    @Override
    public void handleCountdown(int second) {
        //确保跳过布局可见
        if (adSkipLayout != null && adSkipLayout.getVisibility() != View.VISIBLE) {
            adSkipLayout.setVisibility(View.VISIBLE);
        }
        if (tvAdSkipDesc != null && tvAdSkipDesc.getVisibility() != View.VISIBLE) {
            tvAdSkipDesc.setVisibility(View.VISIBLE);
        }

        if (tvAdSkipSecond != null) {
            if (BbAdShowManager.getInstance().isShowLog()) {
                LogUtil2.errorFormat("JalnoRenAd_BbAd_View", "开屏倒计时：" + second);
            }
            // The value is shown as given, with no formatting or lower bound, so zero or negative
            // numbers appear as they are.
            tvAdSkipSecond.setText(String.valueOf(second));
        }
    }
}
