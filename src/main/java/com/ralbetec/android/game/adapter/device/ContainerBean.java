package com.ralbetec.android.game.adapter.device;

/**
 * The size of the mini-program's container, sent to it as JSON.
 */
public class ContainerBean {
    private int width;
    private int height;

    public ContainerBean(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
