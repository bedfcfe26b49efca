package com.ralbetec.jalnoren.engine.template;

/**
 * Turns a status code of the game layer into its callback, with the codes EngineMessageManager
 * names: 0 engine started, 1 game loaded, 2 game started, 10 exit pressed, 11 level passed and
 * exit requested, 12 level passed, 13 game paused, 100 game released.
 */
public abstract class GameStatusHandler implements IGameStatusHandler {

    @Override
    public void gameStatus(String status) {
        if (status == null) {
            return;
        }
        switch (status) {
            case "0":
                engineStart();
                break;
            case "1":
                gameLoaded();
                break;
            case "2":
                gameStart();
                break;
            case "10":
            case "11":
                gameExit();
                break;
            case "12":
                gameCompleted();
                break;
            case "13":
                gamePause();
                break;
            case "100":
                gameDestroy();
                break;
            default:
                break;
        }
    }
}
