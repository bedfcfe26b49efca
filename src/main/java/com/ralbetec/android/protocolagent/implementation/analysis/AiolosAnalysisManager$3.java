/*
 * Task that forwards an event id, type and product code to the three-argument
 * AiolosAssistHelper.eventPot, returning null and doing nothing on completion.
 */
package com.ralbetec.android.protocolagent.implementation.analysis;

import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.util.ThreadUtils;

class AiolosAnalysisManager$3 extends ThreadUtils.SimpleTask<Object> {
    final AiolosAnalysisManager manager;
    final String eventId;
    final String product;
    final String type;

    /**
     * The constructor takes type before product, which matches the argument order that
     * recordEventBody4 passes.
     */
    AiolosAnalysisManager$3(AiolosAnalysisManager manager, String eventId, String type, String product) {
        this.manager = manager;
        this.eventId = eventId;
        this.type = type;
        this.product = product;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public Object doInBackground() {
        AiolosAssistHelper.eventPot(this.eventId, this.type, this.product);
        return null;
    }
}
