/*
 * Plain View that draws a NinePatchDrawable as its background. Unlike the layout variants, it
 * reads its own auto_scale_all key from XML and gives it to the drawable before the resource,
 * scale and sync flag. The setImageBitmap overloads change the image after construction.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.autolayout.drawable.NinePatchDrawable;
import com.ralbetec.jalnoren.autolayout.extensions.R;

public class AutoNinePatchView extends View {
    private final NinePatchDrawable backgroundDrawable = new NinePatchDrawable();
    /**
     * Stays null when there are no attrs or the attribute is absent; the drawable's key is then
     * left unset.
     */
    protected String scaleAllKey;

    public AutoNinePatchView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    /**
     * Public, and it sets the background on every call, so a further call reinstalls the same
     * drawable and reads the attributes again.
     */
    public void initAttrs(Context context, @Nullable AttributeSet attrs) {
        setBackground(backgroundDrawable);
        // The one-argument constructor passes null, so only the background is set.
        if (attrs == null) return;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoNinePatchRelativeLayout);
        scaleAllKey = ta.getString(R.styleable.AutoNinePatchRelativeLayout_auto_scale_all);
        if (scaleAllKey != null) backgroundDrawable.setResourceKey(scaleAllKey);
        // Defaults: resource id -1, sync true, scale 1; -1 goes to setResourceIdSync unchanged.
        int resId = ta.getResourceId(R.styleable.AutoNinePatchRelativeLayout_auto_src, -1);
        boolean sync = ta.getBoolean(R.styleable.AutoNinePatchRelativeLayout_auto_sync, true);
        float scale = ta.getFloat(R.styleable.AutoNinePatchRelativeLayout_auto_src_scale, 1);
        backgroundDrawable.setScale(scale);
        backgroundDrawable.setResourceIdSync(resId, sync);
        ta.recycle();
    }

    public void setImageBitmap(Bitmap bitmap) {
        backgroundDrawable.setBitmap(bitmap);
    }

    public void setImageBitmap(int resId) {
        backgroundDrawable.setResourceId(resId);
    }

    public AutoNinePatchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);

    }

    public AutoNinePatchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }
}
