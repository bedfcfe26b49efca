package com.ralbetec.android.spavatars.library.exception;

/**
 * The store cannot be initialised with the arguments given.
 */
public class InitException extends RuntimeException {

    public InitException(String message) {
        super(message);
    }
}
