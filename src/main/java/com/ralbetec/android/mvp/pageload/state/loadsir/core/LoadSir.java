/*
 * Keeps a process-wide list of callback classes set by Builder.commit. register wraps a target's
 * view in a LoadLayout placed where the view was, and gives that layout fresh instances of each
 * listed class.
 */
package com.ralbetec.android.mvp.pageload.state.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面状态管理：全局登记状态页，注册时用 LoadLayout 替换目标视图
 */
public class LoadSir {
    private static volatile LoadSir loadSir;
    private final List<Class<? extends Callback>> callbackClasses = new ArrayList<>();

    public static LoadSir getDefault() {
        if (loadSir == null) {
            synchronized (LoadSir.class) {
                if (loadSir == null) {
                    loadSir = new LoadSir();
                }
            }
        }
        return loadSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /**
     * @param target Activity（取其内容视图）或 View
     */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        View contentView;
        if (target instanceof Activity) {
            // The activity's content view must already be set; with none, getChildAt(0) is null
            // and the lookups below fail.
            ViewGroup content = ((Activity) target).findViewById(android.R.id.content);
            contentView = content.getChildAt(0);
        } else if (target instanceof View) {
            contentView = (View) target;
        } else {
            throw new IllegalArgumentException("LoadSir target must be an Activity or a View");
        }
        // Index and layout params are read before removal so the wrapper takes the exact slot. For
        // example, a view at index 2 of a LinearLayout is replaced by the LoadLayout at index 2
        // with the same params.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        int index = 0;
        if (parent != null) {
            index = parent.indexOfChild(contentView);
            parent.removeView(contentView);
        }
        LoadLayout loadLayout = new LoadLayout(contentView.getContext(), contentView);
        // A target without a parent gets no placement, and the caller reaches the wrapper through
        // getLoadLayout.
        if (parent != null) {
            parent.addView(loadLayout, index, params);
        }
        // Classes are read at register time, so a later commit does not change layouts already
        // registered; each class needs a no-argument constructor for newInstance.
        for (Class<? extends Callback> callbackClass : callbackClasses) {
            try {
                Callback callback = callbackClass.newInstance();
                callback.setOnReloadListener(onReloadListener);
                loadLayout.addCallback(callback);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + callbackClass.getName(), e);
            }
        }
        return new LoadService(loadLayout);
    }

    public static class Builder {
        private final List<Class<? extends Callback>> callbackClasses = new ArrayList<>();

        public Builder addCallback(Callback callback) {
            // Only the class is kept; the instance passed is dropped, and register creates new
            // ones for each page.
            callbackClasses.add(callback.getClass());
            return this;
        }

        /**
         * 设为全局默认
         */
        public void commit() {
            // Replaces the global list rather than merging into it, so a second commit wins
            // outright.
            LoadSir.getDefault().callbackClasses.clear();
            LoadSir.getDefault().callbackClasses.addAll(callbackClasses);
        }
    }
}
