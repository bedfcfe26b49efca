/*
 * Adapts a Kotlin no-argument function to the verify result listener. It invokes the function only
 * when the reported result is true and ignores false.
 */
package com.jalnoren.service.coloring.api.verify;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VerifyResultCallbackHolder implements OnPaoVerifyResult {
    public final Function0<Unit> callback;
    public VerifyResultCallbackHolder(Function0<Unit> callback) {
        this.callback = callback;
    }

    /** Runs the callback once the check passed. */
    @Override
    public void success(boolean result) {
        if (result) {
            callback.invoke();
        }
    }
}
