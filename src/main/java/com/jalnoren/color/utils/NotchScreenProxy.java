/*
 * Forwards notch size queries to NotchScreenUtil.getHuaweiNotchSize, returning pixels or 0.
 */
package com.jalnoren.color.utils;

import android.content.Context;

/**
 * 刘海屏凹口代理
 */
@Deprecated
public final class NotchScreenProxy {

    public static int getNotchSize(Context context) {
        return NotchScreenUtil.getHuaweiNotchSize(context);
    }

}
