/*
 * An unchecked exception that always carries the fixed message "server error".
 */
package com.ralbetec.jalnoren.network.exception;

/**
 * 服务端返回了失败结果
 */
public class ServerErrorException extends RuntimeException {
    public ServerErrorException() {
        super("server error");
    }
}
