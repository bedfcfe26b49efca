/*
 * Supplies a custom skip control for reward video ads. It inflates its own layout, ignores
 * countdown updates and builds layout params matching the parent's type. Those params place a
 * one-pixel-square view in the parent's top-end corner.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.reward;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.ad.core.IBaseSkipView;
import com.ralbetec.jalnoren.recommend.overseas.base.R;

/**
 * 奖励视频自定义跳过按钮
 */
public class RewardOwnSkipView implements IBaseSkipView {
    @Override
    public View getSkipViewLayout(Context context) {
        // Inflating with a null root leaves the view without layout params until the result of
        // getLayoutParams is applied.
        return View.inflate(context, R.layout.ad_reward_skip_view, null);
    }

    @Override
    public void handleCountdown(int countdown) {
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams(ViewGroup parent) {
        // 这里为什么这么设置是因为要适应全部的情况, 不同布局的情况
        ViewGroup.LayoutParams layoutParams = null;
        // Each branch builds the parent's own LayoutParams subclass so the parent accepts it; END
        // resolves to the right edge in left-to-right layouts and to the left edge in
        // right-to-left ones.
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams temp = new RelativeLayout.LayoutParams(1, 1);
            temp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            temp.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams = temp;
        } else if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams temp = new FrameLayout.LayoutParams(1, 1);
            temp.gravity = Gravity.TOP | Gravity.END;
            layoutParams = temp;
        } else if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(1, 1);
            temp.gravity = Gravity.TOP | Gravity.END;
            layoutParams = temp;
        }

        // Any other parent type, including null, yields null.
        return layoutParams;
    }
}
