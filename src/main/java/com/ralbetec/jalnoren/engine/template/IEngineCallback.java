package com.ralbetec.jalnoren.engine.template;

/**
 * Older messages to the game layer: a name, optionally with a value or a key and a callback name.
 */
public interface IEngineCallback {

    void gameCallback(String name);

    void gameCallback(String name, String value);

    void gameCallback(String name, String key, String callback);
}
