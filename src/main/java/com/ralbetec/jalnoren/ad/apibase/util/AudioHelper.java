/*
 * Plays audio per placement name, with at most one MediaPlayer per name but several names playing
 * at once. init replaces any session for the name with a new AudioSession that prepares
 * asynchronously. start and pause first record a per-name paused flag and then act on the current
 * session. When preparation finishes, the session starts itself only if it is still the current
 * one for its name and the flag is not set. Both maps are read and written only under
 * playbackLock, while the MediaPlayer calls run outside it.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.ralbetec.jalnoren.ad.core.MediaInterface;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 音频播放帮助类
 * 增加initName标识，对应一个广告位。每个广告位同时只播放一个音频，但可以播放多个广告位的音频
 */
public class AudioHelper {
    private static final String TAG = "Audio";
    /**
     * Guards both maps, which are reached from caller threads and from MediaPlayer callbacks.
     */
    private final Object playbackLock = new Object();
    /**
     * Holds the current session per placement name; a session that has been replaced or released
     * is no longer found here.
     */
    private final Map<String, AudioSession> sessionMap = new HashMap<>();
    /**
     * Paused intent per name, kept apart from the sessions so that it survives re-init. A name
     * that was never paused reads as not paused.
     */
    private final Map<String, Boolean> pausedPlacementMap = new HashMap<>();

    private static class SingletonHolder {
        private static final AudioHelper INSTANCE = new AudioHelper();
    }

    public static AudioHelper getDefault() {
        return AudioHelper.SingletonHolder.INSTANCE;
    }

    /**
     * 初始化
     *
     * @param activity    上下文
     * @param initName    广告位id，相当placementId，同个广告位同时只能播放一个音乐; 不同广告位同时播放多个音乐
     * @param url         音频
     * @param mediaInterface 播放回调
     */
    public void init(Context activity, String initName, String url, MediaInterface mediaInterface) {
        if (isEmpty(initName)) {
            return;
        }

        AudioSession oldSession;
        AudioSession newSession;
        // Swapping under the lock means a concurrent onPrepared for the old session already sees
        // it as stale.
        synchronized (playbackLock) {
            oldSession = sessionMap.remove(initName);
            newSession = new AudioSession(initName, url, mediaInterface);
            sessionMap.put(initName, newSession);
        }

        // The old player is stopped and released outside the lock, after the new session is
        // already current.
        if (oldSession != null) {
            // 停止旧的播放
            AudioSession.releaseSession(oldSession);
        }

        // 初始化MediaPlayer并准备资源
        AudioSession.initSession(newSession);
    }

    /**
     * 播放
     *
     * @param initName 广告位id，相当placementId，同个广告位同时只能播放一个音乐; 不同广告位同时播放多个音乐
     */
    public void start(String initName) {
        if (isEmpty(initName)) {
            return;
        }

        // 标记为未暂停，方便预加载完成之后自动播放
        setPaused(initName, false);

        // If start comes before init, only the flag is recorded. A later init then autoplays,
        // because the flag is false.
        AudioSession session = getSession(initName);
        if (session == null) {
            return;
        }

        AudioSession.startSession(session);
    }

    /**
     * 暂停播放
     *
     * @param initName 广告位id，相当placementId，同个广告位同时只能播放一个音乐; 不同广告位同时播放多个音乐
     */
    public void pause(String initName) {
        if (isEmpty(initName)) {
            return;
        }

        // 标记为已暂停，避免预加载完成后又自动播放
        setPaused(initName, true);

        // While the session is still preparing, the flag set above is what stops the autoplay in
        // onSessionPrepared.
        AudioSession session = getSession(initName);
        if (session == null) {
            return;
        }

        AudioSession.pauseSession(session);
    }

    /**
     * 释放播放器
     *
     * @param initName 广告位id，相当placementId，同个广告位同时只能播放一个音乐; 不同广告位同时播放多个音乐
     */
    public void release(String initName) {
        if (isEmpty(initName)) {
            return;
        }

        // Called with no session, this still clears the flag, so a later init autoplays on
        // prepare.
        AudioSession session = getSession(initName);
        if (session == null) {
            clearPaused(initName);
            return;
        }

        // 停止播放并释放资源
        clearPaused(initName);
        // removeSession only removes the entry if the map still holds this exact session, so a
        // newer session from init is kept.
        removeSession(initName, session);
        AudioSession.releaseSession(session);
    }


    // 内部音频会话类
    private final class AudioSession {
        private final String placeId;
        private final String audioUrl;
        private final MediaInterface mediaInterface;
        private MediaPlayer mediaPlayer;
        /**
         * Volatile because it is written in the prepared callback and read from whichever thread
         * calls start or pause.
         */
        private volatile boolean preparing;
        private boolean playing;
        /**
         * Set once by releaseInternal and never reset. It makes a late onPrepared ignore this
         * session.
         */
        private boolean released;

        private AudioSession(String placeId, String audioUrl, MediaInterface mediaInterface) {
            this.placeId = placeId;
            this.audioUrl = audioUrl;
            this.mediaInterface = mediaInterface;
        }

        private void init() {
            initMediaPlayer();
        }

        private void initMediaPlayer() {
            LogUtil.iP(placeId, TAG, () -> "AudioHelper_play: " + audioUrl);
            mediaPlayer = new MediaPlayer();

            try {
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.setOnPreparedListener(mp -> {
                    LogUtil.iP(placeId, TAG, () -> "AudioHelper_onPrepared");
                    // Cleared before the checks so that a released session also ends up not
                    // preparing.
                    preparing = false;
                    // mediaPlayer != mp covers a player that releaseInternal has already nulled or
                    // swapped out before this callback ran.
                    if (released || mediaPlayer != mp) {
                        LogUtil.iP(placeId, TAG, () -> "AudioHelper_onPrepared ignored for released session");
                        return;
                    }
                    AudioHelper.this.notifySessionPrepared(placeId, this);
                });

                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    LogUtil.iP(placeId, TAG, () -> "AudioHelper_onError what:" + what + ",extra：" + extra);
                    MediaInterface abstractMediaInterface = mediaInterface;
                    if (abstractMediaInterface != null) {
                        abstractMediaInterface.onError(what, extra);
                    }

                    // Returning false makes MediaPlayer invoke the completion listener, which
                    // releases this placement's session.
                    return false;
                });

                mediaPlayer.setOnCompletionListener(mp -> {
                    LogUtil.iP(placeId, TAG, () -> "AudioHelper_onCompletion");
                    // Releases by name, so it acts on whatever session is current for placeId,
                    // through the same path as a caller's release.
                    AudioHelper.this.release(placeId);
                });

                // 异步准备：只初始化资源，不马上播放
                mediaPlayer.prepareAsync();
                // Set after prepareAsync returns, so a start call arriving now waits for
                // onSessionPrepared instead of starting an unprepared player.
                preparing = true;
                playing = false;
            } catch (Exception e) {
                e.printStackTrace();
                // If setDataSource or prepareAsync throws, the session is dropped from the map and
                // released. The callback then gets MEDIA_ERROR_UNKNOWN with extra 0.
                AudioHelper.this.removeSession(placeId, this);
                releaseInternal();
                if (mediaInterface != null) {
                    mediaInterface.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }

        private void start() {
            try {
                // Each guard returns quietly: still preparing, already playing, released, or the
                // player reports it is playing.
                if (preparing || playing || mediaPlayer == null || mediaPlayer.isPlaying()) {
                    if (preparing) {
                        LogUtil.iP(placeId, TAG, () -> "AudioHelper_start waiting prepare");
                    }
                    return;
                }

                LogUtil.iP(placeId, TAG, () -> "AudioHelper_start");
                mediaPlayer.start();
                playing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void pause() {
            try {
                if (playing && mediaPlayer != null && mediaPlayer.isPlaying()) {
                    LogUtil.iP(placeId, TAG, () -> "AudioHelper_pause, playing:" + playing + ",mediaPlayer isPlaying:" + mediaPlayer.isPlaying());
                    mediaPlayer.pause();
                    playing = false;
                    return;
                }

                // Pausing during preparation changes nothing on the player; the paused flag set by
                // AudioHelper.pause prevents the later autoplay.
                if (preparing) {
                    LogUtil.iP(placeId, TAG, () -> "AudioHelper_pause preparing:" + preparing);
                    playing = false;
                    return;
                }

                LogUtil.iP(placeId, TAG, () -> "AudioHelper_pause has not excute, playing:" + playing + ",mediaPlayer isPlaying:" + (mediaPlayer != null ? mediaPlayer.isPlaying() : "null"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void releaseInternal() {
            // Marked first, so a prepared callback racing with this release is ignored.
            released = true;
            LogUtil.iP(placeId, TAG, () -> "AudioHelper_release");
            try {
                if (mediaPlayer != null) {
                    // stop() can throw in some player states, for example before prepare, so it is
                    // wrapped to let release() still run.
                    try {
                        mediaPlayer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            preparing = false;
            playing = false;
        }

        /**
         * These static wrappers are the entry points that AudioHelper uses to drive a session.
         */
        static void initSession(AudioSession session) {
            session.init();
        }

        static void startSession(AudioSession session) {
            session.start();
        }

        static void pauseSession(AudioSession session) {
            session.pause();
        }

        static void releaseSession(AudioSession session) {
            session.releaseInternal();
        }
    }

    private AudioSession getSession(String initName) {
        synchronized (playbackLock) {
            return sessionMap.get(initName);
        }
    }

    private void removeSession(String initName, AudioSession session) {
        synchronized (playbackLock) {
            // The identity check means a late cleanup from an old session can never remove its
            // replacement. Example: init("A") creates S1, a second init("A") creates S2, and then
            // S1's error path calls removeSession("A", S1), which leaves S2 in the map.
            if (sessionMap.get(initName) == session) {
                sessionMap.remove(initName);
            }
        }
    }

    // 准备完成后，只有当前会话未被覆盖且未被释放时才开始播放
    private void onSessionPrepared(String initName, AudioSession session) {
        // Example: pause("A") is called, then init("A") runs and preparation finishes. The flag is
        // still true, so nothing plays until start("A").
        if (isPaused(initName)) {
            LogUtil.iP(initName, TAG, () -> "AudioHelper_onPrepared skipped, target state is paused");
            return;
        }

        // A session replaced by a newer init is not started, even though its own prepared callback
        // fired.
        if (getSession(initName) != session) {
            LogUtil.iP(initName, TAG, () -> "AudioHelper_onPrepared ignored for stale session");
            return;
        }

        AudioSession.startSession(session);
    }

    private void notifySessionPrepared(String initName, AudioSession session) {
        onSessionPrepared(initName, session);
    }

    private void setPaused(String initName, boolean paused) {
        synchronized (playbackLock) {
            pausedPlacementMap.put(initName, paused);
        }
    }

    private boolean isPaused(String initName) {
        synchronized (playbackLock) {
            Boolean paused = pausedPlacementMap.get(initName);
            // Guards against a missing entry, which reads as false, rather than unboxing null.
            return paused != null && paused;
        }
    }

    private void clearPaused(String initName) {
        synchronized (playbackLock) {
            pausedPlacementMap.remove(initName);
        }
    }

    /**
     * A null or empty name makes every public method return without touching the maps.
     */
    private static boolean isEmpty(String initName) {
        return initName == null || initName.length() == 0;
    }
}
