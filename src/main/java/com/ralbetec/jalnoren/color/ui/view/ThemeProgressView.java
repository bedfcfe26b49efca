/*
 * Draws a rounded progress bar from SeekBar's progress value: onDraw never calls the superclass,
 * so only the custom white background, gradient fill, two outlines and optional percentage text
 * appear, and touch input is ignored. setProgressAnimated moves progress forward with an
 * ObjectAnimator on the "progress" property. It remembers the last target in lastProgress so that
 * lower or equal targets are dropped, which leaves reset as the way back to zero.
 */
package com.ralbetec.jalnoren.color.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;

import com.taldavex.magina.autolayout.AutoLayout;

/**
 * Theme页面的自定义的going进度条
 */
public class ThemeProgressView extends SeekBar {

    private Paint paint;
    private float radius;
    private int padding;

    private ObjectAnimator animator;
    /**
     * Last requested target, not the drawn value; it is updated before an animation finishes.
     */
    private int lastProgress = 0;

    private boolean showProgressText = false;

    public ThemeProgressView(Context context) {
        super(context);
        init();
    }

    public ThemeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 初始化白底
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xfffff0ff);

        // 添加默认属性
        radius = AutoLayout.getScale() * 33f;
        padding = (int) (AutoLayout.getScale() * 10.5);
    }


    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * 屏蔽seekBar自身点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unconsumed, so the user cannot drag the value.
        return false;
    }


    public boolean getShowProgressText() {
        return showProgressText;
    }

    /**
     * Cancels any animation and sets 0 directly, since setProgressAnimated drops a zero target.
     */
    public void reset() {
        cancelAnimator();
        setProgressAnimated(0, 0);
        setProgress(0);
        lastProgress = 0;
    }

    public void setProgressAnimated(int progress, long duration) {
        // Together these three checks drop any zero target and any nonzero target at or below
        // lastProgress, e.g. 80 after 82.
        if (progress == 0 && lastProgress == 0) {
            return;
        }

        if (progress != 0 && progress <= lastProgress) {
            return;
        }

        if (progress == 0 && lastProgress >0 ) {
            return;
        }

        // Jumps without animating and leaves lastProgress unchanged, so the value set here does
        // not block later targets.
        if (duration == 0) {
            setProgress(progress);
            return;
        }

        cancelAnimator();
        if (progress == 0) {
            lastProgress = 0;
        } else {
            // The animation starts from the current drawn value, which may be midway through a
            // cancelled animation.
            lastProgress = getProgress();
        }

        if (animator != null) {
            animator.cancel();
        }

        animator = ObjectAnimator.ofInt(this, "progress", lastProgress, progress);
        // Auto-cancel stops other ObjectAnimators driving the same property on this view when this
        // one starts.
        animator.setAutoCancel(true);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
        // Recorded at start, so a later call with a value up to this target is ignored even while
        // the bar is still moving.
        lastProgress = progress;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animator so it no longer drives this view after detachment.
        cancelAnimator();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // 绘制总进度
        int progress = getProgress();

        // Values 1 to 5 are drawn as 5 so small progress stays visible; the text still shows the
        // real value.
        if (progress > 0 && progress <= 5) {
            progress = 5;
        }

        // Right edge of the fill inside the padding: width 600 and padding 10 at progress 50 give
        // 10 + 580 × 0.5 = 300.
        float xWidth = padding + (getWidth() - padding * 2) * progress / (float) 100;

        // 取消着色器
        paint.setShader(null);
        // 绘制实心背景, 所以画笔颜色为白色
        paint.setColor(0xffffffff);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);

        // 绘制动态进度条
        Shader shader = new LinearGradient(padding,
                padding,
                xWidth,
                getHeight() - padding,
                new int[]{0xfffff1b9, 0xfffdcee8},
                null,
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);
        // A corner radius of half the view height gives the fill rounded ends.
        canvas.drawRoundRect(padding, padding, xWidth, getHeight() - padding, getHeight() / 2f, getHeight() / 2f, paint);

        int strokeWidth = (int) (AutoLayout.getScale() * 3f);

        // 绘制最外层进度圈
        paint.setShader(null);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xff645c73);
        paint.setStyle(Paint.Style.STROKE);
        // Outer outline inset by the stroke width, sharing the background's corner radius.
        canvas.drawRoundRect(strokeWidth,
                strokeWidth,
                getWidth() - strokeWidth,
                getHeight() - strokeWidth,
                radius, radius, paint);

        // 绘制最内层进度圈
        int innerInset = (int) (AutoLayout.getScale() * 10f);
        // The inner outline is half as thick and inset 10 scaled units.
        int halfStrokeW = (int) (strokeWidth / 2f);

        paint.setShader(null);
        paint.setStrokeWidth(halfStrokeW);
        paint.setColor(0xff645c73);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(innerInset,
                innerInset,
                getWidth() - innerInset,
                getHeight() - innerInset,
                radius, radius, paint);

        if (!getShowProgressText()) {
            return;
        }

        // 绘制进度文字
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xcc645c73);
        paint.setTextSize(getHeight() * 0.5f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getProgress() + "%",
                getWidth() / 2f,
                getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }

    public void setShowProgressText(boolean showProgressText) {
        this.showProgressText = showProgressText;
    }
}
