// Stand-in for the Aiolos analytics SDK (com.jalnoren.aiolos), which no registry serves: the calls
// the app makes, with no backend. A session starts with the process; nothing is sent anywhere.
package com.jalnoren.aiolos;

import java.util.UUID;

public final class Aiolos {

    private static final Aiolos INSTANCE = new Aiolos();

    private final String sessionId = UUID.randomUUID().toString();

    private volatile String appSetId = "";

    private Aiolos() {
    }

    public static Aiolos getInstance() {
        return INSTANCE;
    }

    /** The id of this process's analytics session. */
    public String getCurrentSessionId() {
        return sessionId;
    }

    /** The Google app set id, sent with the events of a real SDK. */
    public void setAppSetId(String appSetId) {
        this.appSetId = appSetId == null ? "" : appSetId;
    }

    /** Called when an activity is destroyed; the stand-in holds no queued events to flush. */
    public void onDestory() {
    }
}
