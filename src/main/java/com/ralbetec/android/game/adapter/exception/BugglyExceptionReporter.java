/*
 * Forwards caught throwables to the module registered as "bugly" when one exists and ignores
 * custom exception messages. Reporting a dead webview render process is left to each subclass.
 */
package com.ralbetec.android.game.adapter.exception;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.module.IBug;
import com.ralbetec.jalnoren.jianmu.ExceptionReporter;

import java.util.Map;

/**
 * 嵌入buggly的异常顶层收集抽象类
 * buggly.reportException方法抽取至此，自动检测buggly，单独实现跟各自引擎相关的webview异常监控
 */
public abstract class BugglyExceptionReporter implements ExceptionReporter {

    private IBug bug;
    private String msgPr;

    public BugglyExceptionReporter(String msgPr) {
        this.msgPr = msgPr;

        // Looked up once; if no such module is registered, bug stays null and reportException does
        // nothing.
        bug = (IBug) BBModuleManager.getModule("bugly");
    }

    @Override
    public void reportException(Throwable catchedThrwoable) {
        if (bug != null) {
            bug.reportException(catchedThrwoable);
        }
    }

    /**
     * 自定义异常不上报
     */
    @Override
    public void reportExceptionMessage(String annotation, String exceptionMessage, Map<String, String> extra) {
    }

    /**
     * 上报webview渲染进程挂掉的情况
     */
    @Override
    public abstract void reportWebviewRenderProcessGone(boolean didCrash);

}
