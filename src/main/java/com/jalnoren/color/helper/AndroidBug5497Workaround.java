/*
 * Adapts the content layout when the soft keyboard opens or closes, driven by the listeners in
 * AndroidBug5497Workaround$1 and $2 through the static run methods. One path resizes the content's
 * height to the window's visible display frame. The other shifts the content up with margins so
 * the focused view stays above the keyboard. Both compare a fresh measurement with the stored
 * usableHeight, act only when it changed, and then store the new value, so they share that field
 * and contentParams.
 */
package com.jalnoren.color.helper;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.ralbetec.android.base.util.L;

/**
 * 软键盘弹出或关闭时调整内容布局
 */
@SuppressWarnings("FieldCanBeLocal")
public class AndroidBug5497Workaround {

    private View contentView;
    /**
     * Last measured height; it starts at 0, so the first pass with a nonzero measurement triggers
     * an adjustment.
     */
    private int usableHeight;
    private FrameLayout.LayoutParams contentParams;

    static void runMarginAdjustment(AndroidBug5497Workaround workaround) {
        workaround.adjustMarginForFocus();
    }

    static void runHeightAdjustment(AndroidBug5497Workaround workaround) {
        workaround.resizeContentHeight();
    }

    /**
     * 输入框获取焦点 调整一次margin 希望显示到输入框上边
     */
    private void adjustMarginForFocus() {
        int usableHeightNow = getVisibleContentHeight();
        L.warn("usableHeightNow:" + usableHeightNow);
        if (usableHeightNow != usableHeight) {
            //如果两次高度不一致
            int rootViewHeight = contentView.getRootView().getHeight();
            //计算键盘弹起高度
            int interval = rootViewHeight - usableHeightNow;
            View focus = contentView.findFocus();
            // Without a focused view nothing is changed and usableHeight is not updated, so the
            // next layout pass measures and compares again.
            if (focus != null) {
                int[] des = new int[2];
                focus.getLocationOnScreen(des);
                // getHeight得到是这个view 在屏幕的初始高度
                int yintervel = interval - (rootViewHeight - des[1] - focus.getHeight());
                if (yintervel > 0) {
                    contentParams.bottomMargin = yintervel;
                    contentParams.topMargin = -yintervel;
                } else {
                    contentParams.topMargin = 0;
                    contentParams.bottomMargin = 0;
                }
                //请求重新布局
                contentView.requestLayout();
                //重新记录 usableHeight
                usableHeight = usableHeightNow;
            }
        }
    }

    /**
     * 设置内容高度
     */
    private void resizeContentHeight() {
        // Does nothing while contentView is null. Otherwise, root 2000 and a visible frame of 1200
        // give a difference of 800, which is above the quarter threshold of 500, so the height
        // becomes 1200; a difference of 0 restores the height to 2000.
        if (contentView == null) return;
        //计算出可用高度
        int usableHeightNow = getVisibleDisplayHeight();
        //和 usableHeight 做下比较 不一致的情况说明根布局高度发生了变化
        //可以理解为 键盘弹起或者关闭了
        if (usableHeightNow != usableHeight) {
            //根布局的初始高度
            int rootViewHeight = contentView.getRootView().getHeight();
            //计算键盘弹起高度 rootViewHeight - usableHeightNow
            int heightDifference = rootViewHeight - usableHeightNow;
            // 若 heightDifference == 0 此时一般是键盘关闭状态
            // 当 heightDifference > (rootViewHeight/4)时候表示键盘弹起
            // 粗略的计算方式
            if (heightDifference > (rootViewHeight / 4)) {
                // 键盘弹出时：只保留键盘以上的可见高度
                contentParams.height = rootViewHeight - heightDifference;
            } else {
                // 键盘被关闭时
                // 因为之前在键盘弹起的时候 对布局进行了重新设置 所以 关闭时需要重置content的高度
                //还原原始值
                contentParams.height = rootViewHeight;
            }
            //请求重新布局
            contentView.requestLayout();
            //重新记录 usableHeight
            usableHeight = usableHeightNow;
        }
    }

    /**
     * 获取内容视图在屏幕上可见部分的高度
     *
     * @return the visible content height.
     */
    private int getVisibleContentHeight() {
        // Measures the part of contentView visible on screen, unlike getVisibleDisplayHeight,
        // which measures the window's visible frame.
        Rect r = new Rect();
        //部分像素在屏幕上可见
        contentView.getGlobalVisibleRect(r);
        L.warn("r.bottom:" + r.bottom);
        L.warn("r.top:" + r.top);
        return r.bottom - r.top;
    }

    /**
     * 获取可用高度
     * 除去屏幕被键盘占用的剩下的部分
     *
     * @return the visible display height.
     */
    private int getVisibleDisplayHeight() {
        Rect r = new Rect();
        // The visible display frame leaves out the area that system windows such as the keyboard
        // cover.
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
