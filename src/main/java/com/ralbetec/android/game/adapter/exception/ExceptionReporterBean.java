package com.ralbetec.android.game.adapter.exception;

/**
 * The payload of the mini-program's reportException call: the exception it caught.
 */
public class ExceptionReporterBean {
    private Throwable catchedThrowable;

    public Throwable getCatchedThrowable() {
        return catchedThrowable;
    }
}
