/*
 * Holds a state change as an int code plus an untyped argument object; both setters return the
 * instance, so the two values can be chained together.
 */
package com.ralbetec.android.game.adapter.video.bean;

public class VideoStateBean {

    private Object stateArgs;
    private int stateWhat;

    public Object getStateArgs() {
        return stateArgs;
    }

    public int getStateWhat() {
        return stateWhat;
    }

    public VideoStateBean setStateArgs(Object stateArgs) {
        this.stateArgs = stateArgs;
        return this;
    }

    public VideoStateBean setStateWhat(int stateWhat) {
        this.stateWhat = stateWhat;
        return this;
    }
}
