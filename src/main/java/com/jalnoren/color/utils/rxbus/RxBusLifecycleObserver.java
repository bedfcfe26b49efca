/*
 * On ON_DESTROY, waits one second on the main thread, then throws a RuntimeException wrapping
 * cause if target still has subjects registered in RxBus.
 */
package com.jalnoren.color.utils.rxbus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalnoren.color.utils.thread.KidsThreadUtil;

class RxBusLifecycleObserver implements LifecycleObserver {
    Object target;
    Throwable cause;

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        //延迟检查目标是否仍未取消注册
        KidsThreadUtil.postToMainThreadDelayed(() -> {
            if (RxBus.getInstance().hasTarget(target)) {
                throw new RuntimeException("================= RxBus 未取消注册 =================", cause);
            }
        }, 1000L);
    }
}
