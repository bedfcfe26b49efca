/*
 * Filters incoming analytics calls against a fixed list of tracked event codes and forwards each
 * accepted call, on a cached-pool thread, to the matching AiolosAnalysisManager.recordEvent
 * overload. A call with any other code, including null, returns without doing anything.
 */
package com.ralbetec.android.protocolagent.implementation.analysis;

import com.ralbetec.android.gameprotocol.interfaces.IAiolosAnalysisRouteService;
import com.ralbetec.android.util.ThreadUtils;

import java.util.Arrays;
import java.util.List;

public class AiolosAnalysisRouteService implements IAiolosAnalysisRouteService {

    @Override
    public void sendEventWithMap(final String eventCode, final String firstValue, final String secondValue) {
        // Codes outside trackedEventCodes are dropped silently, and the two values are not
        // checked.
        if(!trackedEventCodes.contains(eventCode)){
            return;
        }
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public Object doInBackground() throws Throwable {
                // recordEvent logs and queues another task itself, so an accepted event passes
                // through two cached-pool tasks before eventPot runs.
                AiolosAnalysisManager.getInstance().recordEvent(eventCode, firstValue, secondValue);
                return null;
            }
        });
    }

    @Override
    public void sendEventWithValue(final String pageCode, final String value) {
        // The page code is matched against the same event-code list, so a page code is accepted
        // only if it equals one of the tracked event codes.
        if(!trackedEventCodes.contains(pageCode)){
            return;
        }
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public Object doInBackground() throws Throwable {
                AiolosAnalysisManager.getInstance().recordEvent( pageCode, value);
                return null;
            }
        });
    }

    @Override
    public void sendEvent(final String eventCode) {
        if(!trackedEventCodes.contains(eventCode)){
            return;
        }
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public Object doInBackground() throws Throwable {
                AiolosAnalysisManager.getInstance().recordEvent(eventCode);
                return null;
            }
        });
    }

    /**
     * Built from the eight AiolosEvent codes at class initialization, so it is ready before any
     * send method runs even though it is declared last; contains compares with equals, so
     * "begin_app" passes while "BEGIN_APP" does not.
     */
    private static final List<String> trackedEventCodes = Arrays.asList(
            AiolosEvent.PY_BEGIN_APP.getEventCode(),
            AiolosEvent.PY_BEGIN_HOME_PAGE.getEventCode(),
            AiolosEvent.PY_CHOOSE_COURSE.getEventCode(),
            AiolosEvent.PY_BEGIN_COURSE.getEventCode(),
            AiolosEvent.PY_BEGIN_RECORD_AUTH.getEventCode(),
            AiolosEvent.PY_RECORD_AUTH_RESULT.getEventCode(),
            AiolosEvent.PY_FINISH_COURSE.getEventCode(),
            AiolosEvent.PY_UNLOCK_COURSE.getEventCode()
    );

}
