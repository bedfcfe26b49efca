package com.ralbetec.jalnoren.jianmu;

/**
 * A host service the H5 side calls through ServiceChannel (registerService).
 */
public interface MethodCallHandler {

    /**
     * Answers method with arg through result.
     */
    void onMethodCall(String method, String arg, InvokeResult result);

    /**
     * The channel is going away; the service lets go of what it holds.
     */
    void onDestroy();
}
