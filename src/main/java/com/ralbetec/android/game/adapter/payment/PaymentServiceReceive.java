/*
 * Wraps an InvokeResult so a purchase outcome is replied at most once, as JSON like { "success":
 * true}; later sendResult calls are ignored.
 */
package com.ralbetec.android.game.adapter.payment;

import com.ralbetec.jalnoren.jianmu.InvokeResult;

import java.io.Serializable;

public class PaymentServiceReceive implements Serializable {
    private InvokeResult resultCallback; // 正常接收用

    public PaymentServiceReceive(InvokeResult resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void sendResult(boolean result) {
        if (resultCallback != null) {
            String response = "{ \"success\": " + result + "}";
            resultCallback.replyResult(response);
        }
        resultCallback = null;
    }
}
