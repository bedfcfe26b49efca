package com.ralbetec.jalnoren.engine.template;

/**
 * Handles a "commonAction" message from the game layer and returns the answer sent back.
 */
public interface ICommonActionHandler {

    String action(String action, String params, String callbackName);
}
