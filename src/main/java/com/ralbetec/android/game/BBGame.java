package com.ralbetec.android.game;

/**
 * 自研小程序引擎门面类: the one engine instance (BBGameImpl) the host and the engine's own parts
 * reach through getInstance().
 */
public class BBGame extends BBGameImpl {

    private static volatile BBGame instance;

    private BBGame() {
        super();
    }

    public static BBGame getInstance() {
        if (instance == null) {
            synchronized (BBGame.class) {
                if (instance == null) {
                    instance = new BBGame();
                }
            }
        }
        return instance;
    }
}
