/*
 * Routes custom messages to one handler per key, held in a process-wide singleton. setHandler with
 * a null handler removes the key, and a new handler for a key replaces the old one.
 * dispatchMessage returns whatever the handler answers.
 */
package com.ralbetec.jalnoren.engine.template;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The default custom message handler: one ICustomMessageManager per message key.
 */
public class CustomMessageManager implements ICustomMessageManager {

    private static final CustomMessageManager INSTANCE = new CustomMessageManager();

    /**
     * A ConcurrentHashMap rejects null keys, so setHandler needs a non-null key. dispatchMessage
     * checks for a null key itself.
     */
    private final Map<String, ICustomMessageManager> handlers = new ConcurrentHashMap<>();

    public static CustomMessageManager getInstance() {
        return INSTANCE;
    }

    public void setHandler(String key, ICustomMessageManager handler) {
        if (handler == null) {
            handlers.remove(key);
        } else {
            handlers.put(key, handler);
        }
    }

    /**
     * Null when no handler is registered for the key.
     */
    @Override
    public String dispatchMessage(String key, String value) {
        ICustomMessageManager handler = key == null ? null : handlers.get(key);
        return handler == null ? null : handler.dispatchMessage(key, value);
    }
}
