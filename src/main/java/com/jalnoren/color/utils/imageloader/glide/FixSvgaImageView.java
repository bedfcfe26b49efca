/*
 * Adds no behaviour to SVGAImageView: each of the three constructors only passes its arguments to
 * the matching superclass constructor.
 */
package com.jalnoren.color.utils.imageloader.glide;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * The SVGA image view the app's layouts and KidsImageView use.
 */
public class FixSvgaImageView extends SVGAImageView {

    public FixSvgaImageView(Context context) {
        super(context);
    }

    public FixSvgaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixSvgaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
