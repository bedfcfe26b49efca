/*
 * Single-method hook: order receives the Context and the View to adjust.
 */
package com.ralbetec.android.mvp.pageload.state.loadsir.core;

import android.content.Context;
import android.view.View;

/**
 * 状态页显示前交给调用方处理其视图
 */
public interface Transport {
    void order(Context context, View view);
}
