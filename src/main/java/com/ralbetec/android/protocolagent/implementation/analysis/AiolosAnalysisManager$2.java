/*
 * Works like the one-argument event task, but forwards an event id and a type to the two-argument
 * AiolosAssistHelper.eventPot from inside the task; it returns null and does nothing on success.
 */
package com.ralbetec.android.protocolagent.implementation.analysis;

import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.util.ThreadUtils;

class AiolosAnalysisManager$2 extends ThreadUtils.SimpleTask<Object> {
    final AiolosAnalysisManager manager;
    final String eventId;
    final String type;

    AiolosAnalysisManager$2(AiolosAnalysisManager manager, String eventId, String type) {
        this.manager = manager;
        this.eventId = eventId;
        this.type = type;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public Object doInBackground() {
        AiolosAssistHelper.eventPot(this.eventId, this.type);
        return null;
    }
}
