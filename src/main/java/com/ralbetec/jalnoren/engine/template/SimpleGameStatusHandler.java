/*
 * Drives one game through its lifecycle with a stored config string. register saves the config and
 * adds this handler to EngineMessageManager. engineStart then, after a delay, hands the config to
 * EngineHelper and either dispatches status "1" or loads the game, and gameLoaded starts the game
 * after another delay. Game and pack errors end in the subclass's exit(), and gameExit calls
 * existGame before exit().
 */
package com.ralbetec.jalnoren.engine.template;

import com.ralbetec.jalnoren.engine.EngineCallbackManager;
import com.ralbetec.jalnoren.engine.EngineHelper;
import com.ralbetec.jalnoren.engine.EngineMessageManager;

public abstract class SimpleGameStatusHandler extends GameStatusHandler {
    /**
     * Set by register and cleared by unRegister; reload only loads while it is true.
     */
    boolean hasRegister = false;

    public void register(String gameConfig){
        mGameConfig = gameConfig;
        EngineMessageManager.addGameStatusHandler(this);
        hasRegister = true;
    }

    public void unRegister(){
        hasRegister = false;
        EngineMessageManager.removeGameStatusHandler(this);
    }

    public void reload(String gameConfig){
        // The config is saved even when the handler is not registered, so a later engineStart
        // still uses it.
        mGameConfig = gameConfig;
        if(!hasRegister){
            return;
        }
        EngineCallbackManager.loadGame(gameConfig);
    }

    protected abstract void exit();

    @Override
    public void cancelExit() {

    }

    @Override
    public void gamePause() {

    }

    @Override
    public void engineStart() {

        EngineHelper.delay(new Runnable() {
            @Override
            public void run() {
                // mGameConfig is read when the task runs, so a reload between scheduling and
                // running wins.
                EngineHelper.setGameConfig(mGameConfig);
                if(EngineHelper.needEndSplash()){
                    EngineMessageManager.dispatchGameStatus("1");
                } else {
                    EngineCallbackManager.loadGame(getEngineType(),mGameConfig);
                }
            }
        },20);
    }

    @Override
    public void gameLoaded() {
        EngineHelper.delay(new Runnable() {
            @Override
            public void run() {
                EngineCallbackManager.startGame(getEngineType());
            }
        },20);
    }

    @Override
    public void gameError() {
        exit();
    }

    @Override
    public void packError() {
        // Takes the same path as gameError, ending in exit().
        gameError();
    }

    @Override
    public void gameDestroy() {

    }


    @Override
    public void gameExit() {
        EngineCallbackManager.existGame();
        exit();
    }


    protected int getEngineType(){
        return 0;// default
    };


    /**
     * Null until register or reload sets it.
     */
    String mGameConfig ;
}
