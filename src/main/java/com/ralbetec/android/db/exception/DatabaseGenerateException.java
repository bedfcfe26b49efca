package com.ralbetec.android.db.exception;

/**
 * Thrown when a database config cannot be read or a table cannot be built from it.
 */
public class DatabaseGenerateException extends RuntimeException {

    public DatabaseGenerateException(String message) {
        super(message);
    }
}
