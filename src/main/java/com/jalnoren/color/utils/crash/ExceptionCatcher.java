/*
 * Report sink that receives a caught exception, its thread and a text description.
 */
package com.jalnoren.color.utils.crash;

public interface ExceptionCatcher {

    void onCaught(Thread thread, Throwable throwable, String description);
}
