package com.ralbetec.android.base;

/**
 * A module that another one depends on is not registered.
 */
public class ModuleUnRegisterException extends RuntimeException {

    public ModuleUnRegisterException(String message) {
        super(message);
    }
}
