package com.ralbetec.android.game.adapter.device;

/**
 * The screen's safe area (insets of cut-outs and bars) in pixels, sent to the mini-program as JSON.
 */
public class SafeAreaBean {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public SafeAreaBean(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
