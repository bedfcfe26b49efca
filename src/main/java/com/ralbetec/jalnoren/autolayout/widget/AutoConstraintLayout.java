/*
 * ConstraintLayout that applies AutoLayout's common attributes to itself and builds child layout
 * params that carry the design size. initAttrs reads the attributes once during construction and
 * applies them against the current screen size. setLayoutParams reapplies them from each new
 * params object, and generateLayoutParams passes the base size to every child's AutoLayoutParams.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldavex.magina.autolayout.AutoLayout;
import com.taldavex.magina.autolayout.AutoScreenSize;
import com.taldavex.magina.autolayout.bean.AutoCommonAttrs;
import com.taldavex.magina.autolayout.listener.IAutoListener;
import com.taldavex.magina.autolayout.widget.AutoLayoutHelper;
import com.taldavex.magina.autolayout.widget.IAutoLayoutParams;

public class AutoConstraintLayout extends ConstraintLayout implements IAutoListener {
    private AutoCommonAttrs attrs;
    private float scale;

    public AutoConstraintLayout(Context context) {
        this(context, null);
    }

    public AutoConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化自动布局属性
        initAttrs(context, attrs);
    }

    /**
     * Stores the result of obtainAttrs so that getScaleAllKey, setLayoutParams and
     * generateLayoutParams can use it later.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        this.attrs = AutoLayoutHelper.obtainAttrs(context, attrs);
        this.attrs.apply(this, AutoLayout.getScreenSize(this));
    }

    @NonNull
    @Override
    public String getScaleAllKey() {
        // A null scaleAll is returned as an empty string to keep the @NonNull contract.
        String key = attrs.scaleAll;
        return key == null ? "" : key;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scale = 0;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // attrs is null until initAttrs has run, so any call made before then only sets the params
        // on the superclass.
        if (attrs != null) {
            attrs.applyFromLayoutParams(this, params);
        }
    }


    /**
     * Child params that record the base size's design width and height; both stay 0 when no base
     * size is given. AutoLayoutHelper.initLayoutParams then processes the child's attributes
     * against that base size, after the design size is stored.
     */
    private static class AutoLayoutParams extends LayoutParams implements IAutoLayoutParams {
        int designWidth;
        int designHeight;

        private AutoLayoutParams(View view, AttributeSet attrs, AutoScreenSize baseSize) {
            super(view.getContext(), attrs);
            if (baseSize != null) {
                designWidth = baseSize.getDesignWidth();
                designHeight = baseSize.getDesignHeight();
            }
            AutoLayoutHelper.initLayoutParams(view, this, attrs, baseSize);
        }

        @Override
        public int getDesignHeight() {
            return designHeight;
        }

        @Override
        public int getDesignWidth() {
            return designWidth;
        }
    }

    @Override
    public ConstraintLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // A null attrs passes a null base size, which leaves the child's designWidth and
        // designHeight at 0.
        return new AutoLayoutParams(this, attrs, this.attrs == null ? null : this.attrs.getBaseSize());
    }
}
