package com.ralbetec.jalnoren.engine.template;

/**
 * Messages to the game layer as one action string (see EngineHelper.createActionStr).
 */
public interface IEngineCallbackV2 {

    void commonGameCallback(String actionValue);
}
