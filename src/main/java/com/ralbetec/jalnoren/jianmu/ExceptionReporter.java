package com.ralbetec.jalnoren.jianmu;

import java.util.Map;

/**
 * Where the mini-program runtime sends its exceptions.
 */
public interface ExceptionReporter {

    void reportException(Throwable throwable);

    void reportExceptionMessage(String annotation, String exceptionMessage, Map<String, String> extra);

    void reportWebviewRenderProcessGone(boolean didCrash);
}
