/*
 * Positions children as a RelativeLayout with sizes scaled from auto attributes. Every constructor
 * ends in init, which wraps the container's own XML attributes in an AutoCommonAttrs and applies
 * them against the screen size AutoLayout reports; setLayoutParams repeats that from the params it
 * is given. For XML children, generateLayoutParams builds the nested LayoutParams with the
 * container's base size. Those params store the design width and height and have AutoLayoutHelper
 * scale the child's auto size and margins.
 */
package com.taldavex.magina.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.taldavex.magina.autolayout.AutoLayout;
import com.taldavex.magina.autolayout.AutoScreenSize;
import com.taldavex.magina.autolayout.bean.AutoCommonAttrs;
import com.taldavex.magina.autolayout.listener.IAutoListener;

/**
 * RelativeLayout whose padding and minimum size, and whose children's size and margins, come from the
 * auto_* attributes scaled by AutoLayout.
 */
public class AutoRelativeLayout extends RelativeLayout implements IAutoListener {
    /**
     * Set only by init, after the superclass constructor has run, so until then it is null.
     */
    private AutoCommonAttrs attrs;

    public AutoRelativeLayout(Context context) {
        this(context, null);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        this.attrs = new AutoCommonAttrs(this, attrs);
        this.attrs.apply(this, AutoLayout.getScreenSize(this));
    }

    @NonNull
    @Override
    public String getScaleAllKey() {
        String key = attrs == null ? null : attrs.scaleAll;
        // An absent attrs or scaleAll yields an empty string rather than null.
        return key == null ? "" : key;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        if (attrs != null) {
            attrs.applyFromLayoutParams(this, params);
        }
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // With no attrs the base size is null, so the helper falls back to the parent's screen
        // size for the child.
        return new LayoutParams(this, attrs, this.attrs == null ? null : this.attrs.getBaseSize());
    }

    /**
     * Carries the parent's design size; the child's auto_* size and margins are applied here.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams implements IAutoLayoutParams {
        /**
         * Both stay 0 when no base size is given, which IAutoLayoutParams treats as unset.
         */
        private int designWidth;
        private int designHeight;

        LayoutParams(ViewGroup parent, AttributeSet attrs, AutoScreenSize baseSize) {
            super(parent.getContext(), attrs);
            if (baseSize != null) {
                designWidth = baseSize.getDesignWidth();
                designHeight = baseSize.getDesignHeight();
            }
            AutoLayoutHelper.initLayoutParams(parent, this, attrs, baseSize);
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
}
