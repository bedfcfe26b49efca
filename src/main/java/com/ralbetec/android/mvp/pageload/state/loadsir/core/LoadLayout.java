/*
 * A frame that keeps the original content view as a child and stacks at most one status view over
 * it. showContent strips every other child, and showCallback does the same before adding the
 * chosen callback's view, leaving the content invisible beneath.
 */
package com.ralbetec.android.mvp.pageload.state.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 包住原内容视图的容器，一次只显示内容或一个状态页
 */
public class LoadLayout extends FrameLayout {
    private final View contentView;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, Transport> transports = new HashMap<>();

    LoadLayout(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        addView(contentView);
    }

    void addCallback(Callback callback) {
        callbacks.put(callback.getClass(), callback);
    }

    void setTransport(Class<? extends Callback> callbackClass, Transport transport) {
        transports.put(callbackClass, transport);
    }

    void showContent() {
        // Walking from the last index down keeps each removal from shifting children not yet
        // visited.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != contentView) {
                removeViewAt(i);
            }
        }
        contentView.setVisibility(VISIBLE);
    }

    void showCallback(Class<? extends Callback> callbackClass) {
        Callback callback = callbacks.get(callbackClass);
        if (callback == null) {
            throw new IllegalArgumentException(callbackClass.getName() + " is not registered in LoadSir");
        }
        // Clearing first removes the previous status view. This also lets a cached view that is
        // already showing be added again, since addView throws for a child that still has a
        // parent.
        showContent();
        View view = callback.getRootView(getContext(), this);
        Transport transport = transports.get(callbackClass);
        if (transport != null) {
            transport.order(getContext(), view);
        }
        // INVISIBLE keeps the content measured and laid out while the status view covers it.
        contentView.setVisibility(INVISIBLE);
        addView(view);
    }
}
