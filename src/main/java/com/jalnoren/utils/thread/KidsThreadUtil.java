package com.jalnoren.utils.thread;

import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.learnenglish.utils.kids.KidsAppEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KidsThreadUtil {

    private static final Map<SingleTag, KidsThreadTask> taskMap = new HashMap<>();

    private static final HandlerThread subLoopThread;
    private static ExecutorService executor;

    public enum SingleTag {
        IPC, // 跨进程通信
        KEYCHAIN_FILE_SAVE, // 写文件
        GAME_DELETE, // 删除游戏
        GAME_UNZIP, // 解压游戏
        SOUNDS, // 游戏音效获取
        HOME_BGM, // 背景音效获取
        MMKV_OPT_SET, // mmkv异步设值
        Image_Upload
    }

    /**
     * Runs the task on the shared pool under the given name, timing it in debug mode.
     */
    public static void execute2(Runnable runnable, String name) {
        getExecutor().execute(new KidsRunnable(name) {
            @Override
            public void run() {
                long time = getTimeIfDebug();
                runSafely(runnable);
                logElapsed(time);
            }
        });
    }

    private static ExecutorService getExecutor() {

        if (executor == null) {
            ThreadFactory threadFactory = new ThreadFactoryBuilder().setNameFormat("KidsPool-" + "%d").build();
            // SynchronousQueue holds nothing, so each task goes to an idle thread or a new one;
            // threads above five end after 30 idle seconds.
            executor = new ThreadPoolExecutor(
                    5,
                    Integer.MAX_VALUE,
                    30L, TimeUnit.SECONDS,
                    new SynchronousQueue<>(), threadFactory) {

                // Keeps each worker's own name so afterExecute can put it back once the named task
                // ends.
                private final ThreadLocal<String> threadNameHolder = new ThreadLocal<>();

                @Override
                protected void afterExecute(Runnable r, Throwable t) {
                    super.afterExecute(r, t);
                    final Thread thread = Thread.currentThread();
                    final String curThreadName = threadNameHolder.get();
                    // Empty when beforeExecute did not rename the thread, so the name is left as
                    // is.
                    if (!TextUtils.isEmpty(curThreadName)) {
                        thread.setName(curThreadName);
                    }
                }

                @Override
                protected void beforeExecute(Thread t, Runnable r) {
                    super.beforeExecute(t, r);
                    // Only named KidsRunnables rename the thread; e.g. name "unzip" gives
                    // "KidsPool-unzip".
                    if (r instanceof KidsRunnable && !TextUtils.isEmpty(((KidsRunnable) r).getPoolName())) {
                        try {
                            final String threadName = t.getName();
                            threadNameHolder.set(threadName);
                            t.setName("KidsPool-" + ((KidsRunnable) r).getPoolName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

        }
        return executor;
    }

    /**
     * Returns 0 outside debug mode, where logElapsed ignores the value.
     */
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
        // Log level rises with duration: over 100 ms error, over 50 warn, over 10 info, else
        // debug.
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
        // In the foreground exceptions reach the worker thread; in the background they are printed
        // and swallowed.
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
        subLoopThread = new HandlerThread("sub-loop");
    }
}
