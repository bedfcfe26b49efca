/*
 * Queues UI tasks from any thread and runs them on the main thread one at a time, one per idle
 * pass of the main looper, through a single shared IdleHandler that stays registered while tasks
 * remain.
 */
package com.jalnoren.color.utils;

import android.os.Looper;
import android.os.MessageQueue;

import com.jalnoren.color.utils.thread.KidsThreadUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主线程空闲时执行UI任务
 */
public class KidsUIManager {
    public interface KidsUiTask extends Runnable {

    }

    private static final CopyOnWriteArrayList<KidsUiTask> tasks = new CopyOnWriteArrayList<>();
    private static MessageQueue.IdleHandler idleHandler;

    /**
     * The add runs on the main thread, so scheduleIdle registers with the main looper's queue.
     */
    public static void post(KidsUiTask task) {
        KidsThreadUtil.postToMainThread(() -> {
            tasks.add(task);
            scheduleIdle();
        });
    }

    /**
     * Moves a queued task to the end of the queue, or queues it if absent.
     */
    public static void repost(KidsUiTask task) {
        remove(task);
        post(task);
    }

    public static void remove(KidsUiTask task) {
        if (task != null) {
            tasks.remove(task);
        }
    }

    //等待主线程空闲执行
    private static void scheduleIdle() {
        if (idleHandler == null) {
            idleHandler = () -> {
                // Example: three queued tasks run across three idle passes; the handler returns
                // true twice, then false after the last one, which unregisters it.
                if (tasks.isEmpty()) {
                    return false;
                }
                Runnable runnable = null;
                if (KidsAppUtil.shouldCatchUiException()) {
                    try {
                        runnable = tasks.get(0);
                        runnable.run();
                    } catch (Exception e) {
                        AppUtil.getInstance().handleCrash(e);
                    }
                } else {
                    // Without catching, an exception escapes before the removal below.
                    runnable = tasks.get(0);
                    runnable.run();
                }
                tasks.remove(runnable);
                return !tasks.isEmpty();
            };
        }
        // Removing first keeps the shared handler registered only once, however many posts arrive.
        Looper.myQueue().removeIdleHandler(idleHandler);
        Looper.myQueue().addIdleHandler(idleHandler);
    }
}
