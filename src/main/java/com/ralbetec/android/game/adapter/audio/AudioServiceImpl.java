/*
 * Plays a mini-program's sounds on Android's MediaPlayer. createSync resolves the path, prepares a
 * player and hands back a random UUID as the audio id. The per-id calls look the player up by that
 * id and do nothing, or return 0, when it is gone. onPause, onResume and onDestory act on all
 * players at once and share the players and pausedByScreen maps with the per-id calls. Every
 * method is synchronized on the instance, so the two kinds of call never interleave.
 */
package com.ralbetec.android.game.adapter.audio;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.ralbetec.android.game.adapter.exception.InvokeFailException;
import com.ralbetec.jalnoren.jianmu.ServiceChannel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One MediaPlayer per audio instance of a mini-program. Paths are taken in the mini-program's
 * folder unless absolute or a URL. Instances that were playing when the screen paused play again
 * when it resumes.
 */
class AudioServiceImpl implements IAudioService {

    private final Map<String, MediaPlayer> players = new HashMap<>();
    /**
     * Only the keys matter: they are the ids that onPause stopped, so onResume restarts those and
     * leaves alone any the mini-program had already paused itself.
     */
    private final Map<String, Boolean> pausedByScreen = new HashMap<>();
    private final ServiceChannel serviceChannel;
    /**
     * Not final: setDestFolder can change it, and the new folder applies only to players created
     * afterwards, because paths are resolved at createSync.
     */
    private String destFolder;

    AudioServiceImpl(String destFolder, ServiceChannel serviceChannel) {
        this.destFolder = destFolder;
        this.serviceChannel = serviceChannel;
    }

    void setDestFolder(String destFolder) {
        this.destFolder = destFolder;
    }

    synchronized void onPause() {
        for (Map.Entry<String, MediaPlayer> entry : players.entrySet()) {
            if (entry.getValue().isPlaying()) {
                entry.getValue().pause();
                pausedByScreen.put(entry.getKey(), true);
            }
        }
    }

    synchronized void onResume() {
        // Every id recorded at pause is started again; one that was released in between is missing
        // from players and is skipped.
        for (String audioId : pausedByScreen.keySet()) {
            MediaPlayer player = players.get(audioId);
            if (player != null) {
                player.start();
            }
        }
        pausedByScreen.clear();
    }

    synchronized void onDestory() {
        for (MediaPlayer player : players.values()) {
            player.release();
        }
        players.clear();
        pausedByScreen.clear();
    }

    private String resolve(String src) {
        // Absolute paths, http and https URLs and any path when no folder is set pass through
        // unchanged. With folder /sdcard/game, src res/bg.mp3 becomes /sdcard/game/res/bg.mp3.
        if (src.startsWith("http://") || src.startsWith("https://") || src.startsWith("/") || TextUtils.isEmpty(destFolder)) {
            return src;
        }
        return new File(destFolder, src).getAbsolutePath();
    }

    @Override
    public synchronized String createSync(GameAudioBean gameAudioBean) throws IOException, InvokeFailException {
        if (gameAudioBean == null || TextUtils.isEmpty(gameAudioBean.getSrc())) {
            throw new InvokeFailException("音频地址为空");
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(resolve(gameAudioBean.getSrc()));
            player.setLooping(gameAudioBean.isLoop());
            player.setVolume((float) gameAudioBean.getVolume(), (float) gameAudioBean.getVolume());
            // prepare() blocks until the source is ready, so for a remote URL the calling thread
            // waits on the network while holding this lock.
            player.prepare();
        } catch (IOException | RuntimeException e) {
            // The player is released before the exception is rethrown, so a failed create leaves
            // no player behind and puts no id in the map.
            player.release();
            throw e;
        }
        String audioId = UUID.randomUUID().toString();
        players.put(audioId, player);
        return audioId;
    }

    @Override
    public synchronized void play(String audioId) {
        MediaPlayer player = players.get(audioId);
        if (player != null) {
            player.start();
        }
    }

    @Override
    public synchronized void pause(String audioId) {
        MediaPlayer player = players.get(audioId);
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public synchronized void stop(String audioId) {
        MediaPlayer player = players.get(audioId);
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
            // Pausing and seeking to 0, instead of calling MediaPlayer.stop, keeps the player
            // prepared, so play can start it again without another prepare.
            player.seekTo(0);
        }
    }

    @Override
    public synchronized void setLoop(String audioId, boolean loop) {
        MediaPlayer player = players.get(audioId);
        if (player != null) {
            player.setLooping(loop);
        }
    }

    @Override
    public synchronized void setVolume(String audioId, double volume) {
        MediaPlayer player = players.get(audioId);
        if (player != null) {
            // MediaPlayer takes a 0.0 to 1.0 scalar per channel; the same value goes to left and
            // right.
            player.setVolume((float) volume, (float) volume);
        }
    }

    @Override
    public synchronized void seek(String audioId, long position) {
        MediaPlayer player = players.get(audioId);
        if (player != null) {
            // The position is in milliseconds and is narrowed to int as MediaPlayer.seekTo takes
            // it.
            player.seekTo((int) position);
        }
    }

    @Override
    public synchronized long getDuration(String audioId) {
        MediaPlayer player = players.get(audioId);
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public synchronized long getCurrentTime(String audioId) {
        MediaPlayer player = players.get(audioId);
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public synchronized void destroy(String audioId) {
        // The id is removed from both maps, so a later onResume cannot restart a released player.
        MediaPlayer player = players.remove(audioId);
        pausedByScreen.remove(audioId);
        if (player != null) {
            player.release();
        }
    }
}
