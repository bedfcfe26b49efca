/*
 * App-side full-screen handler in which every engine event except engineStart does nothing.
 * engineStart calls loadGame, which after EngineHelper.delay with 20 either dispatches status "1"
 * when the splash must end or asks EngineCallbackManager to load the game for getEngineType().
 */
package com.ralbetec.jalnoren.engine.template;

import com.ralbetec.jalnoren.engine.EngineCallbackManager;
import com.ralbetec.jalnoren.engine.EngineHelper;
import com.ralbetec.jalnoren.engine.EngineMessageManager;

/**
 * 为 App 准备的，不响应或者不关心的事件为空实现
 */
public abstract class GameStatusHandler4App extends FullGameStatusHandler {
    @Override
    public void gamePause() {

    }

    @Override
    public void engineStart() {
        loadGame();
    }

    @Override
    public void gameLoaded() {

    }

    @Override
    public void gameError() {

    }

    @Override
    public void packError() {

    }

    @Override
    public void gameDestroy() {

    }


    /**
     * Returns 0 unless a subclass overrides it; loadGame passes this value on.
     */
    protected int getEngineType(){
        return 0;// default
    };


    public void loadGame() {
        EngineHelper.delay(new Runnable() {
            @Override
            public void run() {
                // The splash check runs when the delayed task executes, not when loadGame is
                // called.
                if(EngineHelper.needEndSplash()){
                    EngineMessageManager.dispatchGameStatus("1");
                } else {
                    EngineCallbackManager.loadGame(getEngineType());
                }
            }
        },20);
    }

    @Override
    public void cancelExit() {

    }
}
