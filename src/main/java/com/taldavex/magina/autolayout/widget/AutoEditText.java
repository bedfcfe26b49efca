/*
 * EditText that reads its auto_* attributes once and applies them scaled to a screen size: first
 * the default size at construction, then again the size from any IAutoLayoutParams it is given.
 */
package com.taldavex.magina.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;

import com.taldavex.magina.autolayout.AutoLayout;
import com.taldavex.magina.autolayout.bean.AutoTextViewAttrs;

/**
 * EditText whose text size, padding and size limits come from the auto_* attributes scaled by
 * AutoLayout.
 */
public class AutoEditText extends AppCompatEditText {
    private AutoTextViewAttrs attrs;

    public AutoEditText(Context context) {
        this(context, null);
    }

    public AutoEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A new view has no parent or layout params yet, so this first pass gets the default
        // screen size.
        this.attrs = new AutoTextViewAttrs(context, attrs);
        this.attrs.apply(this, AutoLayout.getScreenSize(this));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // attrs is still null if setLayoutParams runs from the super constructor.
        if (attrs != null && params instanceof IAutoLayoutParams) {
            attrs.apply(this, ((IAutoLayoutParams) params).getScreenSize(this));
        }
    }
}
