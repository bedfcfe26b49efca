/*
 * Loads a parsed SVGA animation into a view only if that view still belongs to the same request.
 * On completion it reads the view's tag under R.string.ability_imageview_tag, and it installs and
 * starts the drawable only when that tag equals expectedTag. A view that was reused for other
 * content is therefore left alone. The view is held through a weak reference, so a pending parse
 * does not keep it alive.
 */
package com.ralbetec.android.protocolagent.utils;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * ImageView与SVGAImageView动画播放差异实现类，处理控件复用场景
 *
 */
public class ParseCompletion implements SVGAParser.ParseCompletion {

    private String expectedTag;
    private WeakReference imageViewRef;

    /**
     * Returns null when no reference was set and also when the view has been collected. Each call
     * reads the reference afresh.
     */
    private SVGAImageView getImageView(){
        Reference ref = imageViewRef;
        if (ref == null){
            return null;
        } else {
            return (SVGAImageView) ref.get();
        }
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        if (getImageView() == null){
            return;
        }
        String realTag = (String) getImageView().getTag(R.string.ability_imageview_tag);
        if (expectedTag.equals(realTag)){
            SVGADrawable drawable = new SVGADrawable(videoItem);
            getImageView().setImageDrawable(drawable);
            getImageView().startAnimation();
        }
    }

    @Override
    public void onError() {
        if (getImageView() == null){
            return;
        }
        String realTag = (String) getImageView().getTag(R.string.ability_imageview_tag);
        expectedTag.equals(realTag);
    }
}
