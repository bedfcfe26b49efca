/*
 * Handles two calls from the bridge. Each looks up the "bugly" module on every call, turns the
 * JSON message into a bean, and passes its message and extras, or its throwable, to that module.
 */
package com.ralbetec.android.game.adapter.exception;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.module.IBug;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;

public class ExceptionReporterService implements MethodCallHandler {

    @Override
    public void onMethodCall(String method, String message, InvokeResult result) {
        IBug bug = (IBug) BBModuleManager.getModule("bugly");
        switch (method) {
            case "reportExceptionMessage":
                if (bug != null) {
                    ExceptionExtraMessageBean exceptionExtraMessageBean = GsonUtils.fromJson(message, ExceptionExtraMessageBean.class);
                    bug.reportExceptionMessage(exceptionExtraMessageBean.getMessage(), exceptionExtraMessageBean.getExtraInfo());
                }
                // The null reply is sent whether or not the module exists, so callers see success
                // even when nothing was reported.
                result.replyResult(null);
                break;
            case "reportException":
                if (bug != null) {
                    ExceptionReporterBean exceptionReporterBean = GsonUtils.fromJson(message, ExceptionReporterBean.class);
                    bug.reportException(exceptionReporterBean.getCatchedThrowable());
                }
                result.replyResult(null);
                break;

            // Other method names return without using result at all.
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {

    }
}
