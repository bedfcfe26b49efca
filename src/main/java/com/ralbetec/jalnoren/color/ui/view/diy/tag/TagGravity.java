/*
 * Maps nine tag positions, each with a fixed id 0 to 8, to and from Android Gravity flags so
 * gravity can be stored in a config map as a small integer. Unmatched inputs in either direction
 * resolve to center.
 */
package com.ralbetec.jalnoren.color.ui.view.diy.tag;

import android.view.Gravity;

/**
 * <p>
 * 重力方向
 */
public enum TagGravity {
    // 顶部左边
    TOP_LEFT(0),
    // 顶部居中
    TOP_CENTER(1),
    // 顶部右边
    TOP_RIGHT(2),
    // 中间左边
    CENTER_LEFT(3),
    // 居中
    CENTER(4),
    // 中间右边
    CENTER_RIGHT(5),
    // 底部左边
    BOTTOM_LEFT(6),
    // 底部居中
    BOTTOM_CENTER(7),
    // 底部右边
    BOTTOM_RIGHT(8);

    // 值
    private final int mTagGravity;

    TagGravity(int gravity) {
        mTagGravity = gravity;
    }

    // 判断该值和哪种重力方向对应
    private static TagGravity fromId(int id) {
        // Starts at CENTER so an unknown id resolves to center; ids are distinct, so at most one
        // constant matches.
        TagGravity tagGravity = CENTER;
        for (TagGravity retainTagGravity : values()) {
            if (retainTagGravity.getId() == id) {
                tagGravity = retainTagGravity;
            }
        }
        return tagGravity;
    }

    // 根据View的重力方向获取对应的标签重力方向
    public static TagGravity obtainFromViewGravity(int gravity) {
        // 横轴偏移
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        // 纵轴偏移
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int tagGravity;
        // Each axis must match exactly after masking, e.g. Gravity.CENTER splits into
        // CENTER_HORIZONTAL and CENTER_VERTICAL and gives 4, while FILL or no gravity matches
        // nothing and also gives 4.
        if (horizontal == Gravity.LEFT && vertical == Gravity.TOP) {
            tagGravity = 0;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL && vertical == Gravity.TOP) {
            tagGravity = 1;
        } else if (horizontal == Gravity.RIGHT && vertical == Gravity.TOP) {
            tagGravity = 2;
        } else if (horizontal == Gravity.LEFT && vertical == Gravity.CENTER_VERTICAL) {
            tagGravity = 3;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL && vertical == Gravity
                .CENTER_VERTICAL) {
            tagGravity = 4;
        } else if (horizontal == Gravity.RIGHT && vertical == Gravity.CENTER_VERTICAL) {
            tagGravity = 5;
        } else if (horizontal == Gravity.LEFT && vertical == Gravity.BOTTOM) {
            tagGravity = 6;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL && vertical == Gravity.BOTTOM) {
            tagGravity = 7;
        } else if (horizontal == Gravity.RIGHT && vertical == Gravity.BOTTOM) {
            tagGravity = 8;
        } else {
            tagGravity = 4;
        }
        // Converting an id 0 to 8 with toViewGravity and back here returns the same id.
        return fromId(tagGravity);
    }

    // 获取Id
    public int getId() {
        return mTagGravity;
    }

    // 变为重力格式
    public static int toViewGravity(int gravity) {
        int tagGravity;
        // Any value outside 0 to 8 falls through to Gravity.CENTER, as does 4.
        switch (gravity) {
            case 0:
                tagGravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 1:
                tagGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case 2:
                tagGravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 3:
                tagGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case 5:
                tagGravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
            case 6:
                tagGravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 7:
                tagGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
            case 8:
                tagGravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case 4:
            default:
                tagGravity = Gravity.CENTER;
                break;
        }
        return tagGravity;
    }
}
