package com.ralbetec.android.game.adapter.audio;

import com.ralbetec.android.game.adapter.exception.InvokeFailException;

import java.io.IOException;

/**
 * The mini-program's audio calls: create an audio instance from a file of its package, then play,
 * pause, stop, seek, loop, set its volume and release it by the id createSync gave.
 */
public interface IAudioService {

    void play(String audioId);

    void pause(String audioId);

    void stop(String audioId);

    void setLoop(String audioId, boolean loop);

    void setVolume(String audioId, double volume);

    String createSync(GameAudioBean gameAudioBean) throws IOException, InvokeFailException;

    void seek(String audioId, long position);

    long getDuration(String audioId);

    long getCurrentTime(String audioId);

    void destroy(String audioId);
}
