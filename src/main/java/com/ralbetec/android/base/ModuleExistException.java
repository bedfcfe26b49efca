package com.ralbetec.android.base;

/**
 * A module is already registered under the name.
 */
public class ModuleExistException extends Exception {

    public ModuleExistException(String message) {
        super(message);
    }
}
