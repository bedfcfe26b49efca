package com.ralbetec.android.protocolagent.implementation.analysis;

import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.util.ThreadUtils;

/**
 * Background task for the one-argument event. It hands eventId to AiolosAssistHelper.eventPot and
 * returns nothing useful.
 */
class AiolosAnalysisManager$1 extends ThreadUtils.SimpleTask<Object> {
    final AiolosAnalysisManager this$0;
    final String val$eventId;

    AiolosAnalysisManager$1(AiolosAnalysisManager manager, String eventId) {
        this.this$0 = manager;
        this.val$eventId = eventId;
    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public Object doInBackground() {
        AiolosAssistHelper.eventPot(this.val$eventId);
        return null;
    }
}
