/*
 * Mutable holder that pairs a download state code with a description and the id of the game it
 * concerns; no state values are defined here, and every field can be replaced after construction.
 */
package com.ralbetec.android.game.bean;

public class GameDownloadEvent {
    private int state;
    private String desc;
    private String gameId;

    public GameDownloadEvent(int state, String desc, String gameId) {
        this.state = state;
        this.desc = desc;
        this.gameId = gameId;
    }

    public String getDesc() {
        return desc;
    }

    public String getGameId() {
        return gameId;
    }

    public int getState() {
        return state;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setState(int state) {
        this.state = state;
    }
}
