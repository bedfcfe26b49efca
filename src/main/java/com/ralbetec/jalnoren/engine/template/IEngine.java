package com.ralbetec.jalnoren.engine.template;

/**
 * A game engine (Cocos2d-x or Unity) as its module hands it out: it takes both message forms.
 */
public interface IEngine extends IEngineCallback, IEngineCallbackV2 {
}
