/*
 * Three size presets, None, Effect and Gradient, each hold a base width and height. The convert
 * methods multiply these by AutoLayout.getScale() and truncate, so Effect's 94 at scale 1.5 gives
 * 141.
 */
package com.ralbetec.jalnoren.color.ui.view.palette;

import com.taldavex.magina.autolayout.AutoLayout;

enum SubTabType {
    None(0, 0),
    Effect(94, 110),
    Gradient(176, 110);

    private final int width;
    private final int height;

    SubTabType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    int convertAutoHeight() {
        return (int) (AutoLayout.getScale() * height);
    }

    int convertAutoWidth() {
        return (int) (AutoLayout.getScale() * width);
    }
}
