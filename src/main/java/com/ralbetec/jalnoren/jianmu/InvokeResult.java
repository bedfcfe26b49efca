/*
 * Tracks whether a single service call has been answered. Every reply path goes through
 * markInvoked, so only the first reply counts. Each later reply is reported as a duplicate, to the
 * ExceptionReporter when one was given and otherwise to the log.
 */
package com.ralbetec.jalnoren.jianmu;

import com.ralbetec.android.base.util.L;

/**
 * 服务调用结果
 */
public class InvokeResult {

    private final String service;
    private final String method;
    private final String params;
    private final ExceptionReporter reporter;
    private boolean invoked;

    public InvokeResult(String service, String method, String params) {
        this(service, method, params, null);
    }

    public InvokeResult(String service, String method, String params, ExceptionReporter reporter) {
        this.service = service;
        this.method = method;
        this.params = params;
        this.invoked = false;
        this.reporter = reporter;
    }

    public void reply(String code, String message, String detail) {
        markInvoked();
    }

    public void replyResult(String data) {
        markInvoked();
    }

    public void finish() {
        markInvoked();
    }

    /**
     * 标记结果已回复；重复回复时上报异常并返回false
     */
    protected boolean markInvoked() {
        if (invoked) {
            // For service "S", method "m" and params "p", the message reads
            // 重复调用结果，服务[S]，方法[m]，参数[p]; the params part is dropped when params is null.
            StringBuilder builder = new StringBuilder("重复调用结果，服务[");
            builder.append(service);
            builder.append("]，方法[");
            builder.append(method);
            builder.append("]");
            if (params != null) {
                builder.append("，参数[");
                builder.append(params);
                builder.append("]");
            }
            String message = builder.toString();
            if (reporter != null) {
                reporter.reportException(new RuntimeException(message));
            } else {
                L.error(message);
            }
            return false;
        }
        invoked = true;
        return true;
    }
}
