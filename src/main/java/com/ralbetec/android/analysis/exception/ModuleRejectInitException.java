package com.ralbetec.android.analysis.exception;

/**
 * BBAnalysis不接受的模块名
 */
public class ModuleRejectInitException extends Exception {

    public ModuleRejectInitException(String message) {
        super(message);
    }
}
