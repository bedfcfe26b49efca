/*
 * gameStatus takes the raw status string. The other methods are the callbacks statuses turn into,
 * alongside error and cancel-exit hooks.
 */
package com.ralbetec.jalnoren.engine.template;

/**
 * Receives the game layer's "gameStatus" messages (EngineMessageManager.dispatchGameStatus).
 */
public interface IGameStatusHandler {

    void gameStatus(String status);

    void engineStart();

    void gameLoaded();

    void gameStart();

    void gameCompleted();

    void gamePause();

    void gameExit();

    void cancelExit();

    void gameError();

    void packError();

    void gameDestroy();
}
