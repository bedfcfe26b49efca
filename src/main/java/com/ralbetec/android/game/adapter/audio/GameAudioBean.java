package com.ralbetec.android.game.adapter.audio;

/**
 * The createSync parameters: the audio file (a path in the mini-program's folder, an absolute path
 * or a URL), whether it loops and its volume (0 to 1).
 */
public class GameAudioBean {
    private String src;
    private boolean loop;
    private double volume = 1;

    public String getSrc() {
        return src;
    }

    public boolean isLoop() {
        return loop;
    }

    public double getVolume() {
        return volume;
    }
}
