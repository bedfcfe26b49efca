/*
 * A status page whose layout id comes from the subclass. getRootView inflates it once, caches it
 * and returns that same view on every later call, so one callback instance shows one view.
 */
package com.ralbetec.android.mvp.pageload.state.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面状态（加载中、出错等）：子类给出布局，视图在第一次显示时创建
 */
public abstract class Callback {
    private View rootView;
    private OnReloadListener onReloadListener;

    /**
     * @return 状态页的布局ID
     */
    protected abstract int onCreateView();

    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    /**
     * 取状态页视图，没有时按布局创建；点击时交给重试监听
     */
    public View getRootView(Context context, ViewGroup parent) {
        if (rootView == null) {
            // Inflated with the parent for layout params but not attached, because LoadLayout adds
            // it itself.
            rootView = LayoutInflater.from(context).inflate(onCreateView(), parent, false);
            rootView.setOnClickListener(v -> {
                // The listener is read at click time, so a listener set after inflation still
                // applies.
                if (onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            });
        }
        return rootView;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
