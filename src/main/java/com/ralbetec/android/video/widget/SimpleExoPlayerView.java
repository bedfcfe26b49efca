/*
 * Puts ExoPlayer's PlayerView under a project type. Its three standard view constructors pass
 * straight through, so it can be built in code or inflated from layout XML with attributes and a
 * style.
 */
package com.ralbetec.android.video.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * 视频画面：ExoPlayControl.initPlayer 接收的播放视图
 */
public class SimpleExoPlayerView extends PlayerView {

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
