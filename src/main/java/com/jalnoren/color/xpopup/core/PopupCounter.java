/*
 * Counts the open popups that belong to one activity, using PopupEvent messages from KidsRxBus.
 * register attaches the counter to the activity lifecycle and subscribes to the bus. Each show
 * event adds one and each dismiss event subtracts one, without going below zero. Events from a
 * popup whose context is a different AppCompatActivity are ignored, but popups with a context that
 * is not an activity are counted. Pause and stop make the counter inactive, resume reactivates it,
 * and destroy unsubscribes it from the bus.
 */
package com.jalnoren.color.xpopup.core;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.PopupEvent;

import io.reactivex.functions.Consumer;

/**
 * @Desc : 弹窗统计器
 */
public class PopupCounter implements LifecycleObserver {

    private int popupCount = 0;
    private boolean isActive = true;

    private void handlePopupEvent(AppCompatActivity activity, PopupEvent event) {
        // While paused or stopped, show events are dropped; dismiss events are still counted.
        if (!isActive && event.action == PopupEvent.Action.Show) {
            return;
        }
        // event.data must be a BasePopup; any other type throws ClassCastException here.
        Context context = ((BasePopup) event.data).getContext();
        if (context instanceof AppCompatActivity) {
            if ((AppCompatActivity) context != activity) {
                return;
            }
        }
        if (event.action == PopupEvent.Action.Dismiss) {
            // Example: a popup shown while paused is not counted, so its later dismiss would give
            // -1; the guard keeps the count at 0.
            if (popupCount > 0) {
                popupCount--;
            }
        } else if (event.action == PopupEvent.Action.Show) {
            popupCount++;
        }
    }

    public int getPopupCount() {
        return popupCount;
    }

    public boolean hasPopups() {
        return getPopupCount() > 0;
    }

    public void register(AppCompatActivity activity) {
        activity.getLifecycle().addObserver(this);

        KidsRxBus.subscribeType(this, PopupEvent.class, (Consumer<PopupEvent>) event -> {
            handlePopupEvent(activity, event);
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        KidsRxBus.unregister(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onActivityPause() {
        isActive = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        isActive = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onActivityStop() {
        isActive = false;
    }
}
