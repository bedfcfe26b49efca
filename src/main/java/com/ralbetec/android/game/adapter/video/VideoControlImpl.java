package com.ralbetec.android.game.adapter.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Where a mini-program's video plays: the game screen's container and the view the player is put
 * in.
 */
public class VideoControlImpl {
    private final Context context;
    private final ViewGroup container;
    private final View videoLayout;

    public VideoControlImpl(Context context, ViewGroup container, View videoLayout) {
        this.context = context;
        this.container = container;
        this.videoLayout = videoLayout;
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public View getVideoLayout() {
        return videoLayout;
    }
}
