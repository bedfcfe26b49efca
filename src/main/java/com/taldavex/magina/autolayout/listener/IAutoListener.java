/*
 * Containers implement this to report their scale-all key, which is never null.
 */
package com.taldavex.magina.autolayout.listener;

import androidx.annotation.NonNull;

/**
 * 自动布局容器，提供 auto_scale_all 的取值
 */
public interface IAutoListener {
    @NonNull
    String getScaleAllKey();
}
