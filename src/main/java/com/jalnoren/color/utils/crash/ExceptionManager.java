/*
 * Routes uncaught exceptions and RxJava errors for the app through one lazily built singleton.
 * install makes it the handler for the calling thread, the process default and RxJava. The default
 * handler saved at construction receives anything no keyword rule matches. A matching rule first
 * reports the stack text, then runs the handler mapped to its type. On the main thread that
 * handler always kills the process. The single catcher set through setCatcher is shared by the
 * RxJava, watchdog and rule paths.
 */
package com.jalnoren.color.utils.crash;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.jalnoren.color.app.inithelper.config.ExceptionConfigBean;
import com.jalnoren.color.utils.ActivityManager;
import com.jalnoren.color.utils.KidsAppUtil;
import com.ralbetec.jalnoren.base.BBHelper;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * 异常管理模块，用于：
 * 1.捕获异常
 * 2.忽略异常
 * 3.处理异常
 */
public class ExceptionManager {

    /**
     * Created once by getInstance under a class lock.
     */
    private static ExceptionManager instance;
    /**
     * Maps the HANDLE_TYPE constants to their ExceptionHandler and is filled only in the
     * constructor.
     */
    private final Map handlers = new HashMap<>();
    /**
     * Extra catchers that are notified on every rule match, alongside the single catcher.
     */
    private final List catchers = new ArrayList<>();
    /**
     * Optional report sink; while it is null, reports through it are skipped.
     */
    private ExceptionCatcher catcher;
    /**
     * The one lambda installed on both the calling thread and the process default.
     */
    private Thread.UncaughtExceptionHandler uncaughtHandler = (t, e) -> handleUncaughtException(t, e);
    /**
     * The default handler before install; unmatched exceptions are passed on to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * 处理类型，每个处理类型都会有对应的处理方法
     */
    public static final int HANDLE_TYPE_IGNORE = 1;
    public static final int HANDLE_TYPE_BACK_ACTIVITY = 2;
    public static final int HANDLE_TYPE_KILL_PROCESS = 3;

    /**
     * Returns "null" for a null throwable. printStackTrace already writes the "Caused by"
     * sections, and the loop then appends each cause's own trace. So for A caused by B, the text
     * is A's trace with its cause part, followed by B's full trace again.
     */
    public static String getStackTraceText(Throwable t) {
        if (t == null) {
            return "null";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        t.printStackTrace(printWriter);

        // 获取内部引发的 Throwable 信息
        for (Throwable cause = t.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }

        String result = stringWriter.toString();
        printWriter.close();
        return result;
    }

    /**
     * Checks, locks and checks again so that concurrent first calls build a single instance. The
     * constructor saves the current default handler, so the first call must come before install.
     */
    public static ExceptionManager getInstance() {
        if (instance == null) {
            synchronized (ExceptionManager.class) {
                if (instance == null) {
                    instance = new ExceptionManager();
                }
            }
        }
        return instance;
    }

    private ExceptionManager(){
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        // Ignore type: does nothing, so the exception is dropped after reporting.
        handlers.put(HANDLE_TYPE_IGNORE, (ExceptionHandler) (t, e) -> {

        });
        // Back type: finishes whatever ActivityManager reports as the top activity.
        handlers.put(HANDLE_TYPE_BACK_ACTIVITY, (ExceptionHandler) (t, e) -> ActivityManager.getInstance().getTopActivity().finish());
        // Kill type: kills the process by its own pid, with System.exit as a second step.
        handlers.put(HANDLE_TYPE_KILL_PROCESS, (ExceptionHandler) (t, e) -> {
            Process.killProcess(Process.myPid());
            System.exit(0);
        });
    }

    /**
     * Puts the same lambda on the calling thread and as the process default, and sends RxJava's
     * undeliverable errors to handleRxJavaError.
     */
    public void install() {
        Thread.currentThread().setUncaughtExceptionHandler(uncaughtHandler);
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        RxJavaPlugins.setErrorHandler(throwable -> handleRxJavaError(throwable));
    }
    
    public void setCatcher(ExceptionCatcher catcher) {
        this.catcher = catcher;
    }

    /**
     * The description is "RxJava-" plus the trace from its first "Caused" onward. A trace whose
     * cause part starts "Caused by: IOException" is reported as "RxJava-Caused by: IOException…";
     * a trace with no such part is kept whole.
     */
    private void handleRxJavaError(Throwable throwable) {
        String time = "RxJava";
        String errorMessage = getStackTraceText(throwable);
        if (!TextUtils.isEmpty(errorMessage)) {
            int startIndex = errorMessage.indexOf("Caused");
            if (startIndex >= 0) {
                errorMessage = errorMessage.substring(startIndex);
            }

        }
        if (catcher != null) {
            catcher.onCaught(Thread.currentThread(), throwable, time + "-" + errorMessage);
        }
        // In debug mode the error is rethrown inside a RuntimeException with the message "RxJava",
        // so it surfaces instead of only being reported.
        if (KidsAppUtil.isDebugMode()) {
            throw new RuntimeException(time, throwable);
        }
    }

    private void handleUncaughtException(Thread thread, Throwable throwable) {
        KidsAppUtil.isDebugMode();
        // A TimeoutException on the finalizer watchdog thread is only reported; returning here
        // keeps it away from both the rules and the default handler.
        if (thread.getName().equals("FinalizerWatchdogDaemon")) {
            if (throwable instanceof TimeoutException) {
                // 如果是 TimeoutException，只上报，不做其他处理
                if (catcher != null) {
                    catcher.onCaught(thread, throwable, "FinalizerWatchdogDaemon");
                }
                return;
            }
        }

        // 1.获取堆栈信息
        String stackInfo = getStackTraceText(throwable);

        // 2.获取当前页面（Activity）
        Activity topActivity = ActivityManager.getInstance().getTopActivity();

        // 3.运用规则
        List<ExceptionConfigBean> whiteList = new ArrayList<>();
        // Each keyword is matched as a plain substring of the whole trace text, cause traces
        // included.
        whiteList.add(createKeywordBean("offsetRectBetweenParentAndChild"));
        whiteList.add(createKeywordBean("com.inmobi.media.o.onTouchEvent"));
        whiteList.add(createKeywordBean("com.jalnoren.aiolos.encryption.CodeKey"));
        whiteList.add(createKeywordBean("com.ralbetec.jalnoren.network.util.ProjectHelper.getChID"));
        whiteList.add(createKeywordBean("org.chromium.android_webview.AwDataDirLock"));
        whiteList.add(createKeywordBean("com.ironsource.sdk.controller.ControllerActivity"));
        whiteList.add(createKeywordBean("GLThread.guardedRun"));

        // Rules are tried in list order and only the first match acts; a match also skips the
        // default handler.
        for (ExceptionConfigBean rule : whiteList) {
            if (matchesBean(rule, thread, topActivity, stackInfo)) {
                onHandleByRule(rule, thread, throwable, stackInfo);
                return;
            }
        }

        // 4.传递给默认的异常管理器
        if (defaultHandler != null) {
            // With no matching rule, the exception goes to the handler saved at construction, when
            // one existed.
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Reports come before handling because the kill handler ends the process, and nothing after it
     * would run.
     */
    private void onHandleByRule(ExceptionConfigBean rule, Thread thread, Throwable throwable, String stackInfo) {
        // 上报
        if (rule.isUpload()) {
            // The single catcher hears only rules flagged for upload; the catchers list is
            // notified either way.
            if (catcher != null) {
                catcher.onCaught(thread, throwable, stackInfo);
            }
        }
        for (ExceptionCatcher catcher : (List<ExceptionCatcher>) this.catchers) {
            catcher.onCaught(thread, throwable, stackInfo);
        }

        // 处理
        if (thread.getId() == Looper.getMainLooper().getThread().getId()) {
            // 在主线程处理的异常处理类型
            ExceptionHandler handler = (ExceptionHandler) handlers.get(HANDLE_TYPE_KILL_PROCESS);
            handler.handle(thread, throwable);
        } else {
            // 非主线程
            int handleType = rule.getHandleType();
            ExceptionHandler handler = (ExceptionHandler) handlers.get(handleType);
            if (handler != null) {
                handler.handle(thread, throwable);
            }
        }
    }

    // 是否匹配该崩溃规则
    private boolean matchesBean(ExceptionConfigBean bean, Thread thread, Activity topActivity, String stackInfo) {

        if (TextUtils.isEmpty(bean.getKeyword())) {
            return false;
        }

        if (TextUtils.isEmpty(stackInfo)) {
            return false;
        }

        if (!stackInfo.contains(bean.getKeyword())) {
            return false;
        }

        if (!TextUtils.isEmpty(bean.getActivity())) {
            if (topActivity != null) {
                // 不相等则过滤掉
                if (!TextUtils.equals(bean.getActivity(),topActivity.getClass().getSimpleName())) {
                    return false;
                }
            }else{
                // 不匹配
                return false;
            }
        }

        // 主进程
        if (bean.getProcess() == 2) {
            if (!BBHelper.isMainProcessCached()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds a rule that matches one keyword with the kill type; activity, process and upload flag
     * stay at the ExceptionConfigBean defaults.
     */
    private ExceptionConfigBean createKeywordBean(String key) {
        ExceptionConfigBean bean = new ExceptionConfigBean();
        bean.setKeyword(key);
        bean.setHandleType(HANDLE_TYPE_KILL_PROCESS);
        return bean;
    }
}
