/*
 * Pairs a call's parameter string with the InvokeResult that answers it. Both setters return this,
 * so the two values can be set in one chained expression.
 */
package com.ralbetec.android.game.adapter;

import com.ralbetec.jalnoren.jianmu.InvokeResult;

public class MethodObject {
    String params;
    InvokeResult invokeResult;

    public InvokeResult getInvokeResult() {
        return invokeResult;
    }

    public MethodObject setInvokeResult(InvokeResult invokeResult) {
        this.invokeResult = invokeResult;
        return this;
    }

    public String getParams() {
        return params;
    }

    public MethodObject setParams(String params) {
        this.params = params;
        return this;
    }
}
