package com.ralbetec.android.protocolagent.implementation.analysis;

import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.util.ThreadUtils;

class AiolosAnalysisManager$3 extends ThreadUtils.SimpleTask<Object> {
    final AiolosAnalysisManager this$0;
    final String val$eventId;
    final String val$product;
    final String val$type;

    /**
     * Arguments arrive as eventId, type, product and reach eventPot in that order, whatever order
     * the fields are declared in.
     */
    AiolosAnalysisManager$3(AiolosAnalysisManager manager, String eventId, String type, String product) {
        this.this$0 = manager;
        this.val$eventId = eventId;
        this.val$type = type;
        this.val$product = product;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public Object doInBackground() {
        AiolosAssistHelper.eventPot(this.val$eventId, this.val$type, this.val$product);
        return null;
    }
}
