package com.ralbetec.jalnoren.ad.core.bean;

import android.view.ViewGroup;

/**
 * The part of a render view that takes the ad's touch elements, with its size (-1 for the
 * container's own size).
 */
public class OperableViewContainerBean {
    private final ViewGroup container;
    private final int width;
    private final int height;

    public OperableViewContainerBean(ViewGroup container, int width, int height) {
        this.container = container;
        this.width = width;
        this.height = height;
    }
}
