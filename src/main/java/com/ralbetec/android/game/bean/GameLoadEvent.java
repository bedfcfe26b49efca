/*
 * Load outcome event carrying a state code plus, depending on the constructor used, either the
 * moment loading succeeded or an error description.
 */
package com.ralbetec.android.game.bean;

public class GameLoadEvent {

    private int state;
    private long loadSuccessTimeStamp;//加载成功的时间戳
    private String errInfo;

    /**
     * Built with the state alone, the timestamp stays 0 and errInfo stays null.
     */
    public GameLoadEvent(int state) {
        this.state = state;
    }

    public GameLoadEvent(int state, long loadSuccessTimeStamp) {
        this.state = state;
        this.loadSuccessTimeStamp = loadSuccessTimeStamp;
    }

    public GameLoadEvent(int state, String errInfo) {
        this.state = state;
        this.errInfo = errInfo;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public long getLoadSuccessTimeStamp() {
        return loadSuccessTimeStamp;
    }

    public int getState() {
        return state;
    }

    public void setErrInfo(String errInfo) {
        this.errInfo = errInfo;
    }

    public void setLoadSuccessTimeStamp(long loadSuccessTimeStamp) {
        this.loadSuccessTimeStamp = loadSuccessTimeStamp;
    }

    public void setState(int state) {
        this.state = state;
    }
}
