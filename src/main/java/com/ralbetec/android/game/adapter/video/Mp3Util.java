/*
 * Plays short bundled asset sounds through one static MediaPlayer shared by all calls. Only NO_NET
 * and ERROR map to asset files, and every other Mp3 value returns without sound. Each of the two
 * plays at most once until resetSound clears its flag in the "cue_tone" preferences. The flag is
 * set before playback and cleared again if loading fails, so a failed attempt can be retried.
 */
package com.ralbetec.android.game.adapter.video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ralbetec.android.base.util.SpUtil;

public class Mp3Util {
    /**
     * Reused across calls. A new sound resets it, which stops whatever was playing, and completion
     * or destroy releases it.
     */
    private static MediaPlayer mMediaPlayer;

    public static void destroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public static void playMp3(Context context, final Mp3 resource) {
        String sourceName = null;
        switch (resource) {
            case NO_NET:
                // Example: the first NO_NET call reads false, stores true and picks no_net.mp3.
                // The next call reads true and leaves sourceName null.
                if (!SpUtil.getInstance("cue_tone").getBoolean(NO_NET, false)) {
                    //无网播放
                    SpUtil.getInstance("cue_tone").putBoolean(NO_NET, true);
                    sourceName = "no_net.mp3";
                }
                break;
            case ERROR:
                if (!SpUtil.getInstance("cue_tone").getBoolean(PLAYED_ERROR, false)) {
                    //错误播放
                    SpUtil.getInstance("cue_tone").putBoolean(PLAYED_ERROR, true);
                    sourceName = "error.mp3";
                }
                break;
            default:
                break;
        }
        // Null here means either a value with no asset or a sound that was already played.
        if (sourceName == null) {
            return;
        }
        try {
            AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(sourceName);
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            } else {
                // reset returns a used player to the idle state so setDataSource can be called on
                // it again.
                mMediaPlayer.reset();
            }
            // Offset and length select this asset inside the packaged file the descriptor points
            // to.
            mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Preparation runs asynchronously, so playback starts in the prepared callback rather
            // than here.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer.start();
                    // 开机音量降低
                    if (resource == Mp3.SPLASH) {
                        mMediaPlayer.setVolume(0.3f, 0.3f);
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Releases the shared player after each sound, so the next call builds a new
                    // one.
                    destroy();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any value other than NO_NET maps to PLAYED_ERROR here. Only NO_NET and ERROR get
            // this far, so the right flag is cleared.
            SpUtil.getInstance("cue_tone").putBoolean(resource == Mp3.NO_NET ? NO_NET : PLAYED_ERROR, false);
            if (mMediaPlayer != null) {
                // The player may be half-configured, so it is released instead of reset, and the
                // next call starts fresh.
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    public enum Mp3 {
        /**
         * 开机音乐
         */
        SPLASH,
        /**
         * 无网播放
         */
        NO_NET,
        /**
         * 错误播放
         */
        ERROR,
        /**
         * 休眠-白天
         */
        SLEEP_DAY,
        /**
         * 休眠-夜晚
         */
        SLEEP_NIGHT,
        /**
         * 观看时间 -- 默认时间
         */
        WATCH_TIME_DEFAULT,
        /**
         * 观看时间 -- 3-6点
         */
        WATCH_TIME_3_6,
        /**
         * 观看时间 -- 6-8点
         */
        WATCH_TIME_6_8,
        /**
         * 观看时间 -- 8-9点
         */
        WATCH_TIME_8_9,
        /**
         * 观看时间 -- 9-10点
         */
        WATCH_TIME_9_10,
        /**
         * 观看时间 -- 10-11:30点
         */
        WATCH_TIME_10_1130,
        /**
         * 观看时间 -- 11:30-13点
         */
        WATCH_TIME_1130_13,
        /**
         * 观看时间 -- 13-14点
         */
        WATCH_TIME_13_14,
        /**
         * 观看时间 -- 14-15点
         */
        WATCH_TIME_14_15,
        /**
         * 观看时间 -- 15-16点
         */
        WATCH_TIME_15_16,
        /**
         * 观看时间 -- 16-17点
         */
        WATCH_TIME_16_17,
        /**
         * 观看时间 -- 17-18点
         */
        WATCH_TIME_17_18,
        /**
         * 观看时间 -- 18-21点
         */
        WATCH_TIME_18_21,
        /**
         * 观看时间 -- 21-0点
         */
        WATCH_TIME_21_0,
        /**
         * 距离提示
         */
        DISTANCE,
        /**
         * 设置提示
         */
        SETTING,
        /**
         * 应用引导
         */
        APP_GUIDE,
        /**
         * 年龄选择引导
         */
        AGE_SELECT_GUIDE,
        /**
         * 点击引导
         */
        APP_GUIDE_CLICK
    }

    /**
     * Preference keys in the "cue_tone" store that act as the played-once flags.
     */
    private static final String NO_NET = "not_net";
    private static final String PLAYED_ERROR = "played_error";

    /**
     * 重置音效，让重新播放生效
     */
    public static void resetSound() {
        // Clearing both flags lets each sound play once more.
        SpUtil.getInstance("cue_tone").putBoolean(NO_NET, false);
        SpUtil.getInstance("cue_tone").putBoolean(PLAYED_ERROR, false);
    }
}
