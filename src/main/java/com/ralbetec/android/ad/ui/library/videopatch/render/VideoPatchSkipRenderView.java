/*
 * Builds and drives a skip-ad control for a video patch ad. It inflates a layout holding a
 * countdown label and a skip label, and adds it to an externally set container when one exists.
 * When no container is set, getLayoutParams places the control at the bottom-end corner of the
 * host container. handleCountdown shows the control and writes the remaining seconds, and
 * getSkipView hands out the skip label. removeAllViews empties the container and drops the cached
 * references.
 */
package com.ralbetec.android.ad.ui.library.videopatch.render;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.DensityUtils;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.jalnoren.ad.core.IBaseVideoPathSkipView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：BBAD 视频贴片跳过按钮实现
 * <p>
 */
public class VideoPatchSkipRenderView implements IBaseVideoPathSkipView {
    /**
     * Optional host set through setSkipViewContainer; while it is non-null, getLayoutParams
     * returns null because the view is already placed here.
     */
    private ViewGroup skipViewContainer;
    //广告跳过布局
    private LinearLayout adSkipLayout;
    //广告跳过倒计时文字
    private TextView tvAdSkipSecond;
    //广告跳过描述文字
    private TextView tvAdSkipDesc;

    @Override
    public View getSkipViewLayout(Context context) {
        // Inflated with no parent; the three child views are cached in fields so later calls can
        // update them without another lookup.
        View view = View.inflate(context, R.layout.ad_view_video_patch_skip, null);
        adSkipLayout = (LinearLayout) view.findViewById(R.id.ad_video_patch_skip_ll);
        tvAdSkipSecond = (TextView) view.findViewById(R.id.ad_video_patch_skip_tv_second);
        tvAdSkipDesc = (TextView) view.findViewById(R.id.ad_video_patch_skip_tv_skip);
        if (skipViewContainer != null){
            skipViewContainer.addView(view);
        }
        return view;
    }

    //设置广告容器里 跳过文字 的位置
    @Override
    public LayoutParams getLayoutParams(ViewGroup mContainer) {
        LayoutParams lp = null;
        // Null is returned when a dedicated container exists, when mContainer is null, and for any
        // container type other than the three handled below.
        if (skipViewContainer != null) {
            return lp;
        }
        if (mContainer == null) {
            return lp;
        }
        //全屏模式下的刘海屏距顶意外重设
        int statusBarHeight = 0;
        // A positive value is treated as a full-screen notched screen: all four margins are then
        // set and the top is pushed down past the status bar, e.g. 80px gives a top margin of
        // dp2px(20)+80.
        statusBarHeight = PhoneUtil.getSpecialShapeScreenStatusBarHeight(mContainer.getContext());
        // Each branch builds its container's own LayoutParams subclass, since a parent expects
        // that type; the margins are the same in every branch.
        if (mContainer instanceof RelativeLayout) {//屏幕右下角
            lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_END);
            if (statusBarHeight > 0) {//全屏 刘海屏
                ((RelativeLayout.LayoutParams) lp).setMargins(DensityUtils.dp2px(20), DensityUtils.dp2px(20) + statusBarHeight, DensityUtils.dp2px(10), DensityUtils.dp2px(28));
            } else {
                ((RelativeLayout.LayoutParams) lp).rightMargin = DensityUtils.dp2px(10);
                ((RelativeLayout.LayoutParams) lp).bottomMargin = DensityUtils.dp2px(28);
            }
        } else if (mContainer instanceof FrameLayout) {//屏幕右下角
            lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.BOTTOM | Gravity.END;
            if (statusBarHeight > 0) {//全屏 刘海屏
                ((FrameLayout.LayoutParams) lp).setMargins(DensityUtils.dp2px(20), DensityUtils.dp2px(20) + statusBarHeight, DensityUtils.dp2px(10), DensityUtils.dp2px(28));
            } else {
                ((FrameLayout.LayoutParams) lp).rightMargin = DensityUtils.dp2px(10);
                ((FrameLayout.LayoutParams) lp).bottomMargin = DensityUtils.dp2px(28);
            }
        } else if (mContainer instanceof LinearLayout) {//屏幕右下角
            lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) lp).gravity = Gravity.BOTTOM | Gravity.END;
            if (statusBarHeight > 0) {//全屏 刘海屏
                ((LinearLayout.LayoutParams) lp).setMargins(DensityUtils.dp2px(20), DensityUtils.dp2px(20) + statusBarHeight, DensityUtils.dp2px(10), DensityUtils.dp2px(28));
            } else {
                ((LinearLayout.LayoutParams) lp).rightMargin = DensityUtils.dp2px(10);
                ((LinearLayout.LayoutParams) lp).bottomMargin = DensityUtils.dp2px(28);
            }
        }
        return lp;
    }

    @Override
    public void handleCountdown(int time) {
        // Countdown ticks reveal the control, so it stays hidden until the first tick arrives.
        if (adSkipLayout != null && adSkipLayout.getVisibility() != View.VISIBLE) {
            adSkipLayout.setVisibility(View.VISIBLE);
        }
        if (skipViewContainer != null){
            skipViewContainer.setVisibility(View.VISIBLE);
        }
        if (tvAdSkipSecond != null) {
            // For example, a time of 5 shows "5s".
            tvAdSkipSecond.setText(String.valueOf(time) + "s");
        }
    }

    @Override
    public List<View> getSkipView() {
        // A new list is built on each call, holding only the skip label; that entry is null if
        // getSkipViewLayout has not run.
        List<View> skipList = new ArrayList<>();
        skipList.add(tvAdSkipDesc);
        return skipList;
    }

    public void removeAllViews() {
        if (this.skipViewContainer != null) {
            // Removes every child of the container, not only the skip view, then forgets the
            // container so later calls fall back to layout params.
            this.skipViewContainer.removeAllViews();
            this.skipViewContainer = null;
        }
        this.adSkipLayout = null;
        this.tvAdSkipSecond = null;
    }

    /**
     * Must be called before getSkipViewLayout for the inflated view to be added to this container.
     */
    public void setSkipViewContainer(ViewGroup skipViewContainer) {
        this.skipViewContainer = skipViewContainer;
    }
}
