package com.ralbetec.android.protocolagent.implementation.analysis;

import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.util.ThreadUtils;

/**
 * Background task passing eventId and type to eventPot. It always returns null, and onSuccess
 * ignores the result.
 */
class AiolosAnalysisManager$2 extends ThreadUtils.SimpleTask<Object> {
    final AiolosAnalysisManager this$0;
    final String val$eventId;
    final String val$type;

    AiolosAnalysisManager$2(AiolosAnalysisManager manager, String eventId, String type) {
        this.this$0 = manager;
        this.val$eventId = eventId;
        this.val$type = type;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public Object doInBackground() {
        AiolosAssistHelper.eventPot(this.val$eventId, this.val$type);
        return null;
    }
}
