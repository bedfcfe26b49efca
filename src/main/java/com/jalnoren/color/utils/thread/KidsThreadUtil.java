/*
 * Runs app work off the main thread through three thread pools, each built on first use, and
 * through two looper threads. The shared pool grows on demand. The IPC and MMKV pools each have
 * one thread, so their tasks run in submission order. executeOnTagPool adds per-tag serialization
 * on top of the shared pool. Each pool task is wrapped in a KidsRunnable that times it in debug
 * mode and runs it through runSafely, and a named wrapper renames its worker thread while it runs.
 */
package com.jalnoren.color.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.learnenglish.utils.kids.KidsAppEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KidsThreadUtil {

    /**
     * Holds one monitor per tag, created on first use and never removed; all access synchronizes
     * on the map itself.
     */
    private static final Map<SingleTag, KidsThreadTask> taskMap = new HashMap<>();

    /**
     * Created in the static block but started only by getSubHandler.
     */
    private static final HandlerThread subLoopThread;
    /**
     * The executors stay null until their synchronized getters first build them.
     */
    private static ExecutorService executor;
    private static ExecutorService ipcExecutor;
    private static ExecutorService mmkvExecutor;
    private static Handler subHandler;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public enum SingleTag {
        IPC, // 跨进程通信
        KEYCHAIN_FILE_SAVE, // 写文件
        GAME_DELETE, // 删除游戏
        GAME_UNZIP, // 解压游戏
        SOUNDS, // 游戏音效获取
        HOME_BGM, // 背景音效获取
        MMKV_OPT_SET, // mmkv异步设值
        Image_Upload,
        PACKAGE_AND_BATCH_URL
    }

    public static void execute(Runnable runnable, String name) {
        getExecutor().execute(new KidsRunnable(name) {
            @Override
            public void run() {
                // Outside debug mode time is 0, and logElapsed returns without using it.
                long time = getTimeIfDebug();
                runSafely(runnable);
                logElapsed(time);
            }
        });
    }

    public static void executeOnKidsPool(Runnable runnable) {
        // This wrapper has a null pool name, so the worker thread keeps its numbered name.
        TimedRunnable3 timed = new TimedRunnable3();
        timed.task = runnable;
        getExecutor().execute(timed);
    }

    public static void executeOnKidsPool(Runnable runnable, String name) {
        execute(runnable, name);
    }

    /**
     * Runs on the single IPC thread, so calls keep their order.
     */
    public static void executeOnIpcPool(Runnable runnable) {
        TimedRunnable2 timed = new TimedRunnable2();
        timed.task = runnable;
        getIpcExecutor().execute(timed);
    }

    /**
     * Runs on the single MMKV thread, so writes keep their order.
     */
    public static void executeOnMmkvPool(Runnable runnable, String name) {
        getMmkvExecutor().execute(new KidsRunnable(name) {
            @Override
            public void run() {
                long time = getTimeIfDebug();
                runSafely(runnable);
                logElapsed(time);
            }
        });
    }

    /**
     * Tasks of one tag run one at a time on the shared pool; tasks of different tags run side by
     * side.
     */
    public static void executeOnTagPool(SingleTag tag, Runnable runnable) {
        final KidsThreadTask lock;
        // The lookup and insert must be atomic, or two first callers with the same tag could each
        // create a monitor and run side by side.
        synchronized (taskMap) {
            KidsThreadTask task = taskMap.get(tag);
            if (task == null) {
                task = new KidsThreadTask();
                taskMap.put(tag, task);
            }
            lock = task;
        }
        TimedRunnable4 timed = new TimedRunnable4();
        timed.task = () -> {
            // A waiting same-tag task holds a pool thread, and Java monitors are not fair, so
            // same-tag tasks do not keep submission order.
            synchronized (lock) {
                runnable.run();
            }
        };
        getExecutor().execute(timed);
    }

    public static synchronized ExecutorService getMmkvExecutor() {
        if (mmkvExecutor == null) {
            // One core thread with an unbounded FIFO queue runs tasks one at a time in submission
            // order, and it does not time out.
            mmkvExecutor = newPool(1, 1, new LinkedBlockingQueue<>(), "MmkvPool-");
        }
        return mmkvExecutor;
    }

    private static synchronized ExecutorService getIpcExecutor() {
        if (ipcExecutor == null) {
            ipcExecutor = newPool(1, 1, new LinkedBlockingQueue<>(), "IpcPool-");
        }
        return ipcExecutor;
    }

    /**
     * The handler of the "sub-loop" thread, started on first use.
     */
    public static synchronized Handler getSubHandler() {
        if (subHandler == null) {
            // Reached only once, because subHandler is set afterwards; getLooper blocks until the
            // new thread has prepared its looper.
            subLoopThread.start();
            subHandler = new Handler(subLoopThread.getLooper());
        }
        return subHandler;
    }

    /**
     * Runs at once when called on the sub-loop thread, else posts to it.
     */
    public static void runOnSubThread(Runnable runnable) {
        Handler handler = getSubHandler();
        // On the sub-loop thread itself the task runs inline and ahead of anything already posted.
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void postOnSubThread(Runnable runnable) {
        getSubHandler().post(runnable);
    }

    public static void postOnSubThreadDelayed(Runnable runnable, long delayMillis) {
        getSubHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postToMainThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    private static synchronized ExecutorService getExecutor() {

        if (executor == null) {
            // A SynchronousQueue holds nothing, so each task goes to an idle thread or starts a
            // new one; 5 threads stay, and extra ones end after 30 idle seconds.
            executor = newPool(5, Integer.MAX_VALUE, new SynchronousQueue<>(), "KidsPool-");
        }
        return executor;
    }

    private static ExecutorService newPool(int core, int max, BlockingQueue<Runnable> queue, String prefix) {
        // Threads are numbered per pool from 0, for example KidsPool-0 and KidsPool-1.
        ThreadFactory threadFactory = new ThreadFactoryBuilder().setNameFormat(prefix + "%d").build();
        return new ThreadPoolExecutor(
                core,
                max,
                30L, TimeUnit.SECONDS,
                queue, threadFactory) {

            // For each worker thread, the name it had before its latest renaming.
            private final ThreadLocal<String> threadNameHolder = new ThreadLocal<>();

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);
                final Thread thread = Thread.currentThread();
                final String curThreadName = threadNameHolder.get();
                // Puts back the name that beforeExecute saved for this thread.
                if (!TextUtils.isEmpty(curThreadName)) {
                    thread.setName(curThreadName);
                }
            }

            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                super.beforeExecute(t, r);
                if (r instanceof KidsRunnable && !TextUtils.isEmpty(((KidsRunnable) r).getPoolName())) {
                    try {
                        final String threadName = t.getName();
                        threadNameHolder.set(threadName);
                        // For example, worker KidsPool-2 running execute(r, "sync") is named
                        // KidsPool-sync until afterExecute restores KidsPool-2.
                        t.setName(prefix + ((KidsRunnable) r).getPoolName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Pair with reportTaskTime to time a block of code by hand; outside debug mode this returns 0
     * and nothing is logged.
     */
    public static long getTimestamp() {
        return getTimeIfDebug();
    }

    public static void reportTaskTime(long time) {
        logElapsed(time);
    }

    public static long getTimeIfDebug() {
        if (KidsAppEnvironment.isDebugMode()) {
            return System.currentTimeMillis();
        }
        return 0L;
    }

    public static void logElapsed(long time) {
        if (!KidsAppEnvironment.isDebugMode()) {
            return;
        }
        long elapsedTime = System.currentTimeMillis() - time;

        String countStr = "线程" + ":" + Thread.currentThread().getName() + "; 耗时:" + (System.currentTimeMillis() - time);
        // The log level rises with duration: 120 ms logs as error, 60 as warning, 20 as info and 5
        // as debug.
        if (elapsedTime > 100) {
            Log.e("Debug", "【线程】:" + countStr);
        } else if (elapsedTime > 50) {
            Log.w("Debug", "【线程】:" + countStr);
        } else if (elapsedTime > 10) {
            Log.i("Debug", "【线程】:" + countStr);
        } else {
            Log.d("Debug", "【线程】:" + countStr);
        }
    }

    static void runSafely(Runnable runnable) {
        // In the foreground an exception leaves the task and ends the pool worker, reaching its
        // uncaught exception handler; in the background Exceptions are printed and swallowed,
        // though Errors still propagate.
        if (KidsAppEnvironment.isForeground()) {
            runnable.run();
        } else {
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static {
        // Created here so the final field is set once; getSubHandler starts it.
        subLoopThread = new HandlerThread("sub-loop");
    }
}
