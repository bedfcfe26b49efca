/*
 * Action run on an exception once a matching rule has chosen its handle type.
 */
package com.jalnoren.color.utils.crash;

public interface ExceptionHandler {

    void handle(Thread thread, Throwable throwable);
}
