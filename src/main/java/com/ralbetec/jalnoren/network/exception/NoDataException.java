/*
 * An unchecked exception whose no-argument form carries the fixed message "data is null".
 */
package com.ralbetec.jalnoren.network.exception;

/**
 * 请求成功但没有返回数据
 */
public class NoDataException extends RuntimeException {
    public NoDataException() {
        super("data is null");
    }

    public NoDataException(String message) {
        super(message);
    }
}
