package com.ralbetec.jalnoren.engine.template;

/**
 * Answers a message of the game layer whose key is none of gameStatus, openProtocol, commonAction.
 */
public interface ICustomMessageManager {

    String dispatchMessage(String key, String value);
}
