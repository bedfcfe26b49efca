package com.ralbetec.jalnoren.ad.core;

/**
 * Playback events of an ad's video or audio material. Each event has an empty default, so a
 * listener overrides only the events it needs.
 */
public abstract class MediaInterface {

    /**
     * @param duration       length of the material in ms
     * @param remainDuration what is left to play in ms
     */
    public void onPrepared(int duration, int remainDuration) {
    }

    public void onUpdated(int remainDuration) {
    }

    public void onPlayStart() {
    }

    public void onPlayCompletion() {
    }

    public void onComplete(int duration) {
    }

    /**
     * The player's error, with MediaPlayer's what/extra codes.
     */
    public void onError(int what, int extra) {
    }
}
