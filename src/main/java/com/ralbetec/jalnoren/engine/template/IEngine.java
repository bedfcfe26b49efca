package com.ralbetec.jalnoren.engine.template;

import android.content.Context;

/**
 * A game engine (Cocos2d-x or Unity) as its module hands it out: it takes both message forms and
 * makes the view the game is drawn in.
 */
public interface IEngine extends IEngineCallback, IEngineCallbackV2 {

    BaseEngineView createEngineView(Context context);
}
