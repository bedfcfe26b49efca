/*
 * AutoLinearLayout whose background is a NinePatchDrawable owned by the view. Each constructor
 * calls initAttrs after the superclass constructor returns. initAttrs installs the drawable,
 * passes the layout's scale key to it, then reads the image source, sync flag and scale from XML.
 * The setImageBitmap overloads swap the image later.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.autolayout.drawable.NinePatchDrawable;
import com.ralbetec.jalnoren.autolayout.extensions.R;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;

public class AutoNinePatchLinearLayout extends AutoLinearLayout {
    /**
     * Created with the view and kept for its lifetime, so every setter works on the same
     * background.
     */
    private final NinePatchDrawable backgroundDrawable = new NinePatchDrawable();

    public AutoNinePatchLinearLayout(Context context) {
        super(context);
        initAttrs(context, null);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs) {
        setBackground(backgroundDrawable);
        // The key is read after the superclass constructor has returned; a null key leaves the
        // drawable's key unset.
        if (getScaleAllKey() != null) {
            backgroundDrawable.setResourceKey(getScaleAllKey());
        }
        // The one-argument constructor passes null, so only the background and key are set.
        if (attrs == null) return;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoNinePatchRelativeLayout);
        // Defaults when an attribute is absent: resource id -1, sync true, scale 1; the -1 is
        // passed on to setResourceIdSync as it is.
        int resId = ta.getResourceId(R.styleable.AutoNinePatchRelativeLayout_auto_src, -1);
        boolean sync = ta.getBoolean(R.styleable.AutoNinePatchRelativeLayout_auto_sync, true);
        float scale = ta.getFloat(R.styleable.AutoNinePatchRelativeLayout_auto_src_scale, 1);
        backgroundDrawable.setScale(scale);
        backgroundDrawable.setResourceIdSync(resId, sync);
        // Recycled only after all values are read.
        ta.recycle();
    }

    public void setImageBitmap(@Nullable Bitmap bitmap) {
        backgroundDrawable.setBitmap(bitmap);
    }

    public void setImageBitmap(int resId) {
        backgroundDrawable.setResourceId(resId);
    }

    public AutoNinePatchLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);

    }

    public AutoNinePatchLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }
}
