/*
 * Plays ad videos with one MediaPlayer per placement, each drawing onto that placement's
 * TextureView. The singleton keeps a placement-to-session map and a placement-to-paused map, both
 * read and written under playbackLock; the public methods look up the current session and forward
 * to it. A session creates its player once its surface exists, prepares it asynchronously, and on
 * prepared applies the volume and any pending seek, then starts unless the placement is paused or
 * the session has been replaced. While a video plays, the remaining time is reported every second
 * on the main looper; pause, completion, error and release stop these reports.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.MediaInterface;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放帮助类
 * 每个广告位（placementId）一个播放器，画面输出到该广告位的TextureView上；不同广告位可同时播放。
 * The local file (videoPath) is played when it exists, else the url. A session is released by
 * release(id), by release(id, scene) when it was started in that scene, by a newer init of the
 * same placement, and at completion when the ad closes by itself (isAutoClose).
 */
public class VideoHelper {
    private static final String TAG = "Video";
    /**
     * Delay between the remaining-time reports that progressTask posts to itself, so onUpdated
     * arrives about once a second while playing.
     */
    private static final long PROGRESS_INTERVAL_MS = 1000;
    /**
     * Guards only the two maps; session fields are used outside it, and releaseInternal always
     * runs after the lock is left.
     */
    private final Object playbackLock = new Object();
    /**
     * Placement id to its current session; the put in init returns the session it replaces so that
     * session can be released.
     */
    private final Map<String, VideoSession> sessionMap = new HashMap<>();
    /**
     * Pause target per placement, as in AudioHelper: true keeps a prepared player from
     * auto-starting, also when pause was asked before or during prepare.
     */
    private final Map<String, Boolean> pausedPlacementMap = new HashMap<>();
    /**
     * Main-looper handler that runs progressTask; removeCallbacks on it is what ends the progress
     * reports.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The instance is built on the first getDefault call, under the JVM's class-initialization
     * rules.
     */
    private static class SingletonHolder {
        private static final VideoHelper INSTANCE = new VideoHelper();
    }

    public static VideoHelper getDefault() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化并准备播放
     *
     * @param context        上下文
     * @param placementId    广告位id，同个广告位同时只播放一个视频
     * @param isAutoClose    播放完毕后广告自动关闭，播放器随之释放
     * @param textureView    画面
     * @param videoUrl       视频地址
     * @param videoPath      已下载的视频文件
     * @param mediaInterface 播放回调
     * @param isMute         是否静音
     * @param scene          场景，release(id, scene)只释放同场景的播放
     */
    public void init(Context context, String placementId, boolean isAutoClose, TextureView textureView,
                     String videoUrl, String videoPath, MediaInterface mediaInterface, boolean isMute,
                     String scene) {
        if (isEmpty(placementId) || textureView == null) {
            return;
        }
        // The local file is used only when the path is non-empty and the file exists at init time;
        // a path to a deleted file falls back to videoUrl.
        String source = videoPath != null && videoPath.length() > 0 && new File(videoPath).exists()
                ? videoPath : videoUrl;
        VideoSession oldSession;
        // A null scene is stored as "" so that release(id, null) and release(id, "") both match
        // it.
        VideoSession newSession = new VideoSession(placementId, source, isAutoClose, mediaInterface,
                isMute, scene == null ? "" : scene);
        synchronized (playbackLock) {
            oldSession = sessionMap.put(placementId, newSession);
        }
        // The old session is released before the view is attached; its listeners then see released
        // and return, and attach takes the view's surface listener away from it.
        if (oldSession != null) {
            oldSession.releaseInternal();
        }
        // When the view's surface is ready the player is created now, else in
        // onSurfaceTextureAvailable.
        newSession.attach(textureView);
    }

    /**
     * 播放（准备中时，准备完成后自动播放）
     */
    public void start(String placementId) {
        if (isEmpty(placementId)) {
            return;
        }
        // The paused target is cleared first, so a session still preparing starts on its own in
        // onPrepared, and a prepared one starts here.
        setPaused(placementId, false);
        VideoSession session = getSession(placementId);
        if (session != null) {
            session.start();
        }
    }

    /**
     * 暂停播放
     */
    public void pause(String placementId) {
        if (isEmpty(placementId)) {
            return;
        }
        // The paused target is stored even with no session or before prepare, and onPrepared then
        // does not auto-start.
        setPaused(placementId, true);
        VideoSession session = getSession(placementId);
        if (session != null) {
            session.pause();
        }
    }

    /**
     * 重新从头播放
     */
    public void reStart(String placementId) {
        reStart(placementId, 0);
    }

    /**
     * 从指定位置（ms）重新播放，播放完毕后也可以
     */
    public void reStart(String placementId, int position) {
        if (isEmpty(placementId)) {
            return;
        }
        setPaused(placementId, false);
        VideoSession session = getSession(placementId);
        if (session != null) {
            // Before prepare this only stores the position and start returns, so onPrepared seeks
            // and starts later. Clearing playComplete is what lets start run again on a finished
            // video.
            session.seekTo(position);
            session.playComplete = false;
            session.start();
        }
    }

    /**
     * 释放播放器
     */
    public void release(String placementId) {
        if (isEmpty(placementId)) {
            return;
        }
        // The paused target is cleared whether or not a session exists.
        clearPaused(placementId);
        VideoSession session = removeSession(placementId, null);
        if (session != null) {
            session.releaseInternal();
        }
    }

    /**
     * 释放播放器，只在该广告位的播放是在同一场景中初始化时
     */
    public void release(String placementId, String scene) {
        if (isEmpty(placementId)) {
            return;
        }
        // With a scene, nothing is removed on a mismatch: a session inited in "feed" keeps playing
        // after release(id, "detail"), and its paused target stays.
        VideoSession session = removeSession(placementId, scene == null ? "" : scene);
        if (session != null) {
            clearPaused(placementId);
            session.releaseInternal();
        }
    }

    public boolean isMute(String placementId) {
        VideoSession session = getSession(placementId);
        // Reports the last value given to init or syncMuted, not a value read from the player;
        // false with no session.
        return session != null && session.muted;
    }

    /**
     * 同步静音状态到播放器
     */
    public void syncMuted(String placementId, boolean muted) {
        VideoSession session = getSession(placementId);
        if (session != null) {
            session.muted = muted;
            // applyVolume does nothing before prepare; onPrepared applies the stored value then.
            session.applyVolume();
        }
    }

    /**
     * @return 当前播放位置（ms），未准备好时为待跳转的位置
     */
    public int getCurrentPosition(String placementId) {
        VideoSession session = getSession(placementId);
        return session == null ? 0 : session.getCurrentPosition();
    }

    public boolean isCurrentlyPlaying(String placementId) {
        VideoSession session = getSession(placementId);
        return session != null && session.isPlaying();
    }

    public boolean isVideoPlayComplete(String placementId) {
        VideoSession session = getSession(placementId);
        return session != null && session.playComplete;
    }

    /**
     * 更新播放位置（ms），未准备好时在准备完成后跳转
     */
    public void updateCurrentPosition(String placementId, int position) {
        VideoSession session = getSession(placementId);
        if (session != null) {
            session.seekTo(position);
        }
    }

    /**
     * One placement's player and the surface listener of its view; the flags prepared, playing,
     * playComplete and released decide which calls reach the player.
     */
    private final class VideoSession implements TextureView.SurfaceTextureListener {
        private final String placeId;
        private final String videoSource;
        private final boolean autoClose;
        private final MediaInterface mediaInterface;
        private final String scene;
        private MediaPlayer mediaPlayer;
        private Surface surface;
        private boolean prepared;
        private boolean released;
        private boolean playing;
        /**
         * -1 means no pending seek; seekTo before prepare stores a value of 0 or more here.
         */
        private int pendingPosition = -1;
        volatile boolean muted;
        volatile boolean playComplete;
        /**
         * Reports duration minus position, at least 0: with 15000 ms duration and 4200 ms played,
         * onUpdated gets 10800. Once playing is false the task returns without reposting.
         */
        private final Runnable progressTask = new Runnable() {
            @Override
            public void run() {
                if (!playing || mediaPlayer == null) {
                    return;
                }
                try {
                    int remain = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
                    if (mediaInterface != null) {
                        mediaInterface.onUpdated(Math.max(remain, 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        };

        private VideoSession(String placeId, String videoSource, boolean autoClose,
                             MediaInterface mediaInterface, boolean muted, String scene) {
            this.placeId = placeId;
            this.videoSource = videoSource;
            this.autoClose = autoClose;
            this.mediaInterface = mediaInterface;
            this.muted = muted;
            this.scene = scene;
        }

        private void attach(TextureView textureView) {
            textureView.setSurfaceTextureListener(this);
            // The view's listener does not fire for a surface that already exists, so that case is
            // handled here directly.
            if (textureView.isAvailable() && textureView.getSurfaceTexture() != null) {
                onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
            }
        }

        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
            if (released) {
                return;
            }
            // A new Surface is made each time; when the player already exists, as after the view
            // was recreated, only its output is switched.
            surface = new Surface(surfaceTexture);
            if (mediaPlayer == null) {
                initMediaPlayer();
            } else {
                mediaPlayer.setSurface(surface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
            // The player outlives its view (the view may be attached again); it only loses the
            // picture output.
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
        }

        private void initMediaPlayer() {
            LogUtil.iP(placeId, TAG, () -> "VideoHelper_play: " + videoSource);
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(videoSource);
                mediaPlayer.setSurface(surface);
                mediaPlayer.setOnPreparedListener(mp -> {
                    // Callbacks from a player other than the current one, or after release, are
                    // ignored.
                    if (released || mediaPlayer != mp) {
                        return;
                    }
                    LogUtil.iP(placeId, TAG, () -> "VideoHelper_onPrepared");
                    prepared = true;
                    applyVolume();
                    // The pending seek is applied before the remaining time is reported and before
                    // the auto-start.
                    if (pendingPosition >= 0) {
                        mp.seekTo(pendingPosition);
                        pendingPosition = -1;
                    }
                    if (mediaInterface != null) {
                        int duration = mp.getDuration();
                        mediaInterface.onPrepared(duration, duration - mp.getCurrentPosition());
                    }
                    // The auto-start needs both an unpaused placement and this session still being
                    // the one in the map.
                    if (!isPaused(placeId) && getSession(placeId) == this) {
                        start();
                    }
                });
                mediaPlayer.setOnCompletionListener(mp -> {
                    if (released) {
                        return;
                    }
                    LogUtil.iP(placeId, TAG, () -> "VideoHelper_onCompletion");
                    playing = false;
                    playComplete = true;
                    mainHandler.removeCallbacks(progressTask);
                    if (mediaInterface != null) {
                        mediaInterface.onPlayCompletion();
                        mediaInterface.onComplete(mp.getDuration());
                    }
                    // removeSession with a null scene removes the session mapped to this
                    // placement; the released check above means a replaced session never gets
                    // here. The paused target is left in place.
                    if (autoClose) {
                        // An auto-closing ad ends with its video; nothing is replayed.
                        removeSession(placeId, null);
                        releaseInternal();
                    }
                });
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    LogUtil.iP(placeId, TAG, () -> "VideoHelper_onError what:" + what + ",extra:" + extra);
                    // playComplete stays false on error, so isVideoPlayComplete does not report an
                    // errored video as finished.
                    playing = false;
                    mainHandler.removeCallbacks(progressTask);
                    if (mediaInterface != null) {
                        mediaInterface.onError(what, extra);
                    }
                    // Handled: the completion listener is not called for an error.
                    return true;
                });
                // The result comes back through the prepared or error listener.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                // After a failed setup mediaPlayer stays set but never prepares, so start, seekTo
                // and applyVolume keep being deferred until release.
                if (mediaInterface != null) {
                    mediaInterface.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            }
        }

        private void start() {
            // Before prepare, start is left to onPrepared; a finished video plays again only
            // through reStart.
            if (released || !prepared || playing || playComplete || mediaPlayer == null) {
                return;
            }
            try {
                LogUtil.iP(placeId, TAG, () -> "VideoHelper_start");
                mediaPlayer.start();
                playing = true;
                if (mediaInterface != null) {
                    mediaInterface.onPlayStart();
                }
                // Removing before posting keeps a repeated start from running two progress loops.
                mainHandler.removeCallbacks(progressTask);
                mainHandler.post(progressTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void pause() {
            if (!playing || mediaPlayer == null) {
                return;
            }
            try {
                LogUtil.iP(placeId, TAG, () -> "VideoHelper_pause");
                mediaPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            playing = false;
            mainHandler.removeCallbacks(progressTask);
        }

        private void seekTo(int position) {
            // Negative positions clamp to 0.
            int target = Math.max(position, 0);
            if (prepared && mediaPlayer != null) {
                try {
                    mediaPlayer.seekTo(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Before prepare only the latest seek is kept.
                pendingPosition = target;
            }
        }

        private int getCurrentPosition() {
            if (prepared && mediaPlayer != null) {
                try {
                    return mediaPlayer.getCurrentPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Before prepare, or when reading the player fails, this is the pending seek or 0;
            // seekTo(-500) before prepare gives 0.
            return Math.max(pendingPosition, 0);
        }

        private boolean isPlaying() {
            try {
                // The flag alone is not enough, since the player may stop on its own; an exception
                // counts as not playing.
                return playing && mediaPlayer != null && mediaPlayer.isPlaying();
            } catch (Exception e) {
                return false;
            }
        }

        private void applyVolume() {
            if (prepared && mediaPlayer != null) {
                float volume = muted ? 0f : 1f;
                try {
                    mediaPlayer.setVolume(volume, volume);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private void releaseInternal() {
            // released is set first so any listener that still runs afterwards returns early.
            released = true;
            playing = false;
            mainHandler.removeCallbacks(progressTask);
            LogUtil.iP(placeId, TAG, () -> "VideoHelper_release");
            try {
                if (mediaPlayer != null) {
                    try {
                        // A failed stop does not keep the player from being released.
                        mediaPlayer.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mediaPlayer.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }
    }

    private VideoSession getSession(String placementId) {
        if (isEmpty(placementId)) {
            return null;
        }
        synchronized (playbackLock) {
            return sessionMap.get(placementId);
        }
    }

    /**
     * Removes the placement's session; with a scene, only a session inited in that scene.
     */
    private VideoSession removeSession(String placementId, String scene) {
        synchronized (playbackLock) {
            VideoSession session = sessionMap.get(placementId);
            // A null scene removes unconditionally; a given scene must equal the one stored at
            // init.
            if (session == null || (scene != null && !scene.equals(session.scene))) {
                return null;
            }
            return sessionMap.remove(placementId);
        }
    }

    private void setPaused(String placementId, boolean paused) {
        synchronized (playbackLock) {
            pausedPlacementMap.put(placementId, paused);
        }
    }

    private boolean isPaused(String placementId) {
        synchronized (playbackLock) {
            Boolean paused = pausedPlacementMap.get(placementId);
            // A placement with no entry counts as not paused.
            return paused != null && paused;
        }
    }

    private void clearPaused(String placementId) {
        synchronized (playbackLock) {
            pausedPlacementMap.remove(placementId);
        }
    }

    private static boolean isEmpty(String placementId) {
        return placementId == null || placementId.length() == 0;
    }
}
