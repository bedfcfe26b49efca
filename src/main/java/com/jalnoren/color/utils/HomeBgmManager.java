/*
 * Plays one looping background track for an activity and keeps it in step with the lifecycle, bus
 * events and sound settings. play() checks its gates on the caller's thread. It then posts
 * startPlayback, which lazily builds and prepares the MediaPlayer on a sub thread and starts it
 * only while resumed. Lifecycle pauses, the music switch and device silence all end in
 * pausePlayback. A track change or a finished download drops the player with releasePlayer(false),
 * so the next start rebuilds it. destroy() marks the manager released for good and detaches it
 * from the bus and the lifecycle.
 */
package com.jalnoren.color.utils;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jalnoren.color.analytics.point.color.AioCommonPoint;
import com.jalnoren.color.app.IPageIdentify;
import com.jalnoren.color.managers.UserManager;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.ralbetec.android.base.BBModuleManager;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 * 首页背景音乐管理类
 * <ol>
 *     <li>音乐文件本地化管理</li>
 *     <li>
 *         声音相关监听：
 *         <br>当前声音开关（ {@link UserManager#isSoundEnabled()}}）
 *         <br>静音开关（ {@link KidsEvent#DEVICE_SILENT} ）
 *         <br>音乐开关（ {@link UserManager#isBgmEnabled()} ）
 *     </li>
 *     <li>生命周期管理</li>
 * </ol>
 *
 */
public class HomeBgmManager implements LifecycleEventObserver {
    /**
     * Set only for an AppCompatActivity, so that releasePlayer(true) can remove this observer;
     * otherwise it stays null.
     */
    private WeakReference activityRef;
    /**
     * Null means the next startPlayback builds a fresh player from bgmPath; releasePlayer and a
     * failed prepare reset it.
     */
    private MediaPlayer mediaPlayer;
    private String pendingBgm;
    private String bgmPath;
    /**
     * Starts true, so a play() before the first lifecycle event can start; ON_PAUSE sets it false,
     * and startPlayback then prepares without starting.
     */
    private boolean resumed = true;
    /**
     * Set when play() posts startPlayback and cleared when it finishes, or on pause or release, so
     * repeated play() calls in between post nothing.
     */
    private boolean preparing = false;
    /**
     * Set only by releasePlayer(true) and never cleared here; afterwards play() and startPlayback
     * return at once.
     */
    private boolean released = false;
    private boolean deviceSilent = false;
    /**
     * Weak, so registering an instance does not keep it or its activity alive.
     */
    private static WeakReference instanceRef;
    private PlayCondition playCondition;

    /**
     * Subscribes to three bus events with this as the key, which destroy() and releasePlayer(true)
     * later unregister.
     */
    public HomeBgmManager(Activity activity, String initBgmPath) {
        // Default gate: with sound off nothing plays, over a paint page the BGM switch must also
        // be on, and any other top activity plays.
        setPlayCondition(() -> {
            if (!UserManager.isSoundEnabled()) {
                return false;
            }
            if (ActivityManager.getInstance().getTopActivity() instanceof IPageIdentify.IPaintPage) {
                return UserManager.isBgmEnabled();
            }
            return true;
        });
        bgmPath = initBgmPath;
        // Other activity types are neither kept nor observed, so only bus events, bindLifecycle
        // and explicit calls drive playback for them.
        if (activity instanceof AppCompatActivity) {
            activityRef = new WeakReference<>(activity);
            ((AppCompatActivity) activity).getLifecycle().addObserver(this);
        }

        // 监听音乐开关
        KidsRxBus.subscribe2(this, KidsEvent.MUSIC_SWITCH, (Consumer<Boolean>) this::onMusicSwitch);
        // 监听更换背景音乐
        KidsRxBus.subscribe2(this, KidsEvent.BGM_SOUND_SWITCH, (Consumer<String>) this::onBgmSoundSwitch);
        // 监听静音开关
        KidsRxBus.subscribeSticky(this, KidsEvent.DEVICE_SILENT, (Consumer<Boolean>) this::onDeviceSilentChanged);

    }

    /**
     * 绑定额外的生命周期：恢复时播放，暂停时暂停，销毁时解除监听
     *
     * @param lifecycle
     */
    public void bindLifecycle(Lifecycle lifecycle) {
        // On that lifecycle's ON_DESTROY only this observer is removed and the manager stays
        // alive; only the constructor's activity triggers destroy().
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                switch (event) {
                    case ON_RESUME:
                        setResumed(true);
                        play();
                        break;
                    case ON_PAUSE:
                        setResumed(false);
                        break;
                    case ON_DESTROY:
                        source.getLifecycle().removeObserver(this);
                        break;
                }
            }
        });
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

        switch (event) {
            case ON_RESUME:
                setResumed(true);
                play();
                break;
            case ON_PAUSE:
                setResumed(false);
                break;
            case ON_DESTROY:
                destroy();
                break;
        }
    }

    /**
     * Null when setInstance was never called or the instance has been collected.
     */
    public static HomeBgmManager getInstance() {
        if (instanceRef != null) {
            return (HomeBgmManager) instanceRef.get();
        }
        return null;
    }

    public static void setInstance(HomeBgmManager manager) {
        instanceRef = new WeakReference(manager);
    }

    // 供下载回调使用
    static boolean isReleased(HomeBgmManager manager) {
        // These package-level accessors let HomeBgmDownloadCallback reach private state.
        return manager.released;
    }

    static void setPendingBgm(HomeBgmManager manager, String pendingBgm) {
        manager.pendingBgm = pendingBgm;
    }

    /**
     * With false, only the player is dropped and the manager stays usable.
     */
    static void releaseFromOuter(HomeBgmManager manager, boolean all) {
        manager.releasePlayer(all);
    }

    public interface PlayUrlGetter {

    }

    public interface PlayCondition {
        boolean enable();
    }

    /**
     * Once a start posts it, this runs every second and reschedules itself until pausePlayback or
     * releasePlayer removes it; it only reports and never changes playback.
     */
    private final Runnable progressChecker = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // Milliseconds left in the current pass; because the player loops, this drops
                // under 1000 near the end of every pass, e.g. a duration of 60000 with position
                // 59400 leaves 600.
                int remaining = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
                if (remaining < 1000) {
                    String bgmFileName = bgmPath;
                    if (!TextUtils.isEmpty(bgmFileName)) {
                        // The folder and extension are stripped, e.g. "bgm/forest.mp3" becomes
                        // "forest"; the dot is escaped because replaceAll takes a regex.
                        bgmFileName = bgmFileName.replaceAll("bgm/", "")
                                .replaceAll("\\.mp3", "");
                        AioCommonPoint.commonDrawBgmPlayEnd(bgmFileName);
                    }
                }
            }
            // Posted again even while paused or with no player, so the check runs until its
            // callbacks are removed.
            KidsThreadUtil.getSubHandler().postDelayed(this, 1000);
        }
    };

    public void setPlayCondition(PlayCondition playCondition) {
        this.playCondition = playCondition;
    }

    protected MediaPlayer createPlayer() {
        MediaPlayer player = new MediaPlayer();
        setDataSource(player, bgmPath);
        return player;
    }

    /**
     * Storing false also pauses, but storing true does not play, so callers follow it with play().
     */
    private void setResumed(boolean resumed) {
        this.resumed = resumed;
        if (!resumed) {
            pause();
        }
    }

    /**
     * 音乐开关监听
     *
     * @param open
     */
    private void onMusicSwitch(Boolean open) {
        if (open && resumed) {
            play();
        } else if (!open) {
            pause();
        }
    }


    /**
     * 更换背景音乐
     *
     * @param bgmPath
     */
    private void onBgmSoundSwitch(String bgmPath) {
        // The path is changed before the release so the next startPlayback builds its player on
        // the new track; a paused page does not restart.
        KidsThreadUtil.runOnSubThread(() -> {
            // 换歌了
            this.bgmPath = bgmPath;
            releasePlayer(false);
            if (resumed) {
                play();
            }
        });
    }

    /**
     * 静音监听
     *
     * @param silent
     */
    private void onDeviceSilentChanged(Boolean silent) {
        deviceSilent = silent;
        if (deviceSilent) {
            pause();
        } else if (resumed) {
            play();
        }
    }

    /**
     * 内部调用，暂停
     */
    private void pausePlayback() {
        // Only a playing player is paused, so the checker removal and the false state post happen
        // once per real pause; player exceptions are printed, not thrown.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                KidsThreadUtil.getSubHandler().removeCallbacks(progressChecker);
                KidsRxBus.postSticky(KidsEvent.BGM_PLAYING_STATE, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 内部调用，开始播放
     */
    private void startPlayback() {
        // A start posted before a full release becomes a no-op here.
        if (released) {
            return;
        }
        // The player is created lazily from the current bgmPath. A failure here is printed and the
        // player is dropped so a later start builds it again; the start below is still tried
        // inside its own catch.
        if (mediaPlayer == null) {
            try {
                mediaPlayer = createPlayer();
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }

        // A paused page keeps the prepared player unstarted until a later resume calls play()
        // again.
        if (resumed) {
            try {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    KidsThreadUtil.getSubHandler().postDelayed(progressChecker, 1000);
                    KidsRxBus.postSticky(KidsEvent.BGM_PLAYING_STATE, true);

                }
            } catch (Exception ex) {
                KidsLogUtil.logThrowable(ex);
            }

        }
        // Cleared on every path past the released check, so the next play() can post again.
        preparing = false;
    }

    public void destroy() {
        KidsRxBus.unregister(this);
        releasePlayer(true);
    }

    /**
     * 对外暂停接口
     */
    public void pause() {
        // The pause runs on the sub thread while preparing is cleared at once, so a play() right
        // after a pause posts a new start.
        KidsThreadUtil.runOnSubThread(this::pausePlayback);
        preparing = false;
    }

    /**
     * 对外播放接口
     */
    public void play() {
        // Any failing gate returns without posting; the default condition asks the sound switch a
        // second time.
        if (preparing || released) {
            return;
        }
        if (!UserManager.isSoundEnabled()) {
            return;
        }
        if (playCondition != null && !playCondition.enable()) {
            return;
        }
        if (deviceSilent) {
            return;
        }

        preparing = true;
        KidsThreadUtil.runOnSubThread(this::startPlayback);
    }

    private void releasePlayer(boolean all) {
        if (mediaPlayer != null) {
            // The field is cleared before the old player is stopped and released on the sub thread
            // from a local copy, so a new start never reuses the player being torn down.
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            KidsThreadUtil.getSubHandler().removeCallbacks(progressChecker);
            KidsThreadUtil.runOnSubThread(() -> {
                try {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    player.release();
                } catch (Exception e) {
                    KidsLogUtil.logThrowable(e);
                }
            });
        }

        preparing = false;
        if (all) {
            released = true;
            KidsRxBus.unregister(this);
            if (activityRef != null) {
                AppCompatActivity activity = (AppCompatActivity) activityRef.get();
                activity.getLifecycle().removeObserver(this);
            }
        }
    }


    /**
     * Failures are logged and leave the player without a source, so prepare() in startPlayback
     * throws and the player is released there.
     */
    private static void setDataSource(MediaPlayer player, String path) {
        if (player == null) {
            return;
        }

        // When grafted into another app, a path starting with "bgm" is read as a file under the
        // grafted data path; any other path is opened from assets.
        if (GraftColoringPao.isOtherApp() && path != null && path.startsWith("bgm")) {
            try {
                String fullPath = GraftColoringPao.getPrincessPathSlashed() + path;
                KidsLogUtil.log(KidsLogTag.Home, "【BGM】设置数据源 path = %s", fullPath);
                player.setDataSource(fullPath);
            } catch (Exception e) {
                KidsLogUtil.logError(e, true);
            }
        } else {
            KidsLogUtil.log(KidsLogTag.Home, "【BGM】设置数据源 assetPath = %s", path);
            AssetFileDescriptor afd = null;
            try {
                // The offset and length select the track inside the packed asset; closing the
                // descriptor afterwards is allowed because it may be closed once setDataSource
                // returns.
                afd = BBModuleManager.getContext().getAssets().openFd(path);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } catch (Exception e) {
                KidsLogUtil.logError(e, true);
            } finally {
                IOUtil.closeAssetQuietly(afd);
            }
        }
    }

}
