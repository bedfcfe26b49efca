/*
 * Posts one event id on a worker thread: the task calls AiolosAssistHelper.eventPot with the
 * stored id, returns null, and does nothing on success.
 */
package com.ralbetec.android.protocolagent.implementation.analysis;

import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.util.ThreadUtils;

class AiolosAnalysisManager$1 extends ThreadUtils.SimpleTask<Object> {
    final AiolosAnalysisManager manager;
    final String eventId;

    AiolosAnalysisManager$1(AiolosAnalysisManager manager, String eventId) {
        this.manager = manager;
        this.eventId = eventId;
    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public Object doInBackground() {
        // Runs inside the task that recordEventBody0 submits, not inside recordEvent itself.
        AiolosAssistHelper.eventPot(this.eventId);
        return null;
    }
}
