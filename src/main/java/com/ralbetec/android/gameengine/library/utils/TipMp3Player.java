/*
 * Plays one short audio clip at a time from an asset, a URL, a file path or a raw resource id, on
 * a dedicated background looper thread. play picks a source strategy by number and reports an
 * unavailable source at once. It then posts the setup to the player thread, which reuses one
 * static MediaPlayer, asks for transient audio focus, resets and prepares asynchronously.
 * Prepared, completion and error events reach the caller's ICallback through Utils.runOnUiThread.
 * stop abandons focus immediately, then queues the release of the player on the same thread. All
 * state is static, so a new play replaces the stored callback of any clip already playing.
 */
package com.ralbetec.android.gameengine.library.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;

import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.Utils;

import java.io.IOException;

/**
 * mp3提示播放器
 */
public class TipMp3Player {

    /**
     * Bound to "Mp3_player_thread"; player creation, reset, preparation and release are all posted
     * here, so they run one after another on a single thread.
     */
    private static Handler handler;
    /**
     * The only player; play creates it when null and resets it otherwise, and stop releases it and
     * sets it back to null.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Fetched on the first focus request and kept for later requests and abandonment.
     */
    private static AudioManager audioManager;
    /**
     * Callback of the current clip, used by the focus listener to report focus loss; set after
     * focus is granted and cleared by stop.
     */
    private static ICallback callback;
    /**
     * Created once and reused, so abandonAudioFocus removes the same listener that every request
     * registered.
     */
    private static AudioManager.OnAudioFocusChangeListener focusListener;

    static {
        // Started when the class loads and never quit; its Looper exists only after start, so the
        // Handler is built afterwards.
        HandlerThread handlerThread = new HandlerThread("Mp3_player_thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * 停止播放mp3
     */
    public static void stop() {
        // Focus is dropped at once on the caller's thread, while the teardown waits behind any
        // play setup already queued.
        releaseAudioFocus();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The null check makes a stop with no active player do nothing, so repeated stops
                // are harmless.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    callback = null;
                }
            }
        });
    }

    /**
     * Reads an asset through a descriptor plus start offset and length, because the descriptor
     * spans the whole package file.
     */
    static class AssetPlay extends BasePlay {

        public AssetPlay(Context context, String path) {
            super(context, path);
        }

        @Override
        public boolean isUnavailable() {
            return false;
        }

        @Override
        public void prepareSource(MediaPlayer mediaPlayer) {
            AssetManager manager = context.getAssets();
            try {
                AssetFileDescriptor afd = manager.openFd(path);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } catch (IOException e) {
                // The IOException is only printed; play then continues to prepareAsync with this
                // player.
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放网络的
     */
    static class RemotePlay extends BasePlay {

        public RemotePlay(Context context, String path) {
            super(context, path);
        }

        @Override
        public boolean isUnavailable() {
            // Unavailable without a network connection, so play reports onError2 on the caller's
            // thread without posting any work.
            return !NetworkUtils.isConnected(context);
        }

        @Override
        public void prepareSource(MediaPlayer mediaPlayer) {
            try {
                mediaPlayer.setDataSource(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放文件的
     */
    static class FilePlay extends BasePlay {

        public FilePlay(Context context, String path) {
            super(context, path);
        }

        @Override
        public boolean isUnavailable() {
            return false;
        }

        @Override
        public void prepareSource(MediaPlayer mediaPlayer) {
            try {
                // The path string is handed straight to setDataSource, which takes a file path or
                // URI.
                mediaPlayer.setDataSource(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放raw
     */
    static class RawPlay extends BasePlay {

        public RawPlay(Context context, String path) {
            super(context, path);
        }

        @Override
        public boolean isUnavailable() {
            return false;
        }

        @Override
        public void prepareSource(MediaPlayer mediaPlayer) {
            try {
                Resources resources = context.getResources();
                // The path holds a resource id as decimal text, as built by playRawResource; a
                // non-numeric path throws NumberFormatException, which this catch does not handle,
                // so it reaches play's outer catch and onError2.
                AssetFileDescriptor descriptor = resources.openRawResourceFd(Integer.parseInt(path));
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 0: assets, 1: 网络, 2: 文件, 3: raw
    private static IMp3PlayMethod createPlayMethod(int playMethod, Context context, String path) {
        // Codes match the comment above; any other code returns null, which play treats as an
        // unavailable source.
        switch (playMethod) {
            case 0:
                return new AssetPlay(context, path);
            case 1:
                return new RemotePlay(context, path);
            case 2:
                return new FilePlay(context, path);
            case 3:
                return new RawPlay(context, path);
            default:
                return null;
        }
    }

    /**
     * 播放MP3
     *
     * @param context
     * @param callback
     */
    public static void play(final Context context, String path, ICallback callback, int playMethod, boolean onlyOnce) {
        // Final copy captured by the runnables and player listeners below.
        final ICallback listener = callback;
        IMp3PlayMethod playDelegate = createPlayMethod(playMethod, context, path);
        // Checked on the caller's thread before anything is posted: an unknown code or an
        // unavailable source counts as a failure.
        boolean unavailable = (playDelegate == null) || playDelegate.isUnavailable();
        if (path == null || unavailable) {
            if (listener != null) {
                // This early error is delivered directly on the calling thread, not through
                // Utils.runOnUiThread like the later errors.
                listener.onError2();
            }
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mediaPlayer == null) {
                        // The player is created on the player thread, so its events are queued to
                        // this same looper.
                        mediaPlayer = new MediaPlayer();
                    }
                    // Focus is requested before the stored callback is replaced, so a refused
                    // request leaves the previous clip's callback in place.
                    int result = requestAudioFocus(context);
                    if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                        //获取焦点失败
                        Utils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError2();
                                }
                            }
                        });
                        return;
                    }
                    // Stored statically so the focus listener can notify whichever caller is
                    // currently playing.
                    TipMp3Player.callback = listener;
                    // reset returns the reused player to idle, so a new source can be set even
                    // after an earlier clip.
                    mediaPlayer.reset();
                    playDelegate.prepareSource(mediaPlayer);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The listeners are attached after prepareAsync. Because the player's events
                    // are queued to the looper now running this code, the prepared event cannot be
                    // handled before this runnable finishes attaching them.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.start();
                            // Full volume on both channels once playback starts.
                            mediaPlayer.setVolume(1.0f, 1.0f);
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onPrepared();
                                    }
                                }
                            });
                        }
                    });

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onCompleted();
                                    }
                                }
                            });
                            // The caller hears about completion first; stop then abandons focus
                            // and releases the player.
                            stop();
                        }
                    });

                    // 在播放器播放出错的时候调用的回调函数
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onError2();
                                    }
                                }
                            });
                            // The error path ends like completion: the caller is notified, then
                            // focus is dropped and the player is released.
                            stop();
                            // Returning true keeps MediaPlayer from also invoking the completion
                            // listener.
                            return true;
                        }
                    });

                } catch (Exception e) {
                    // Any setup exception, including a bad raw id, is reported as onError2.
                    e.printStackTrace();
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError2();
                            }
                        }
                    });
                }

            }
        });

    }

    /**
     * 播放raw资源mp3
     *
     * @param context
     * @param mp3Raw
     */
    public static void playRawResource(Context context, int mp3Raw) {
        // Plays without any callback.
        playRawResource(context, mp3Raw, null);
    }

    /**
     * 播放raw资源mp3
     *
     * @param context
     * @param mp3Raw
     * @param callback
     */
    public static void playRawResource(Context context, int mp3Raw, ICallback callback) {
        // The resource id travels as text with source code 3, which selects RawPlay.
        play(context, String.valueOf(mp3Raw), callback, 3, true);
    }

    private static void releaseAudioFocus() {
        // Does nothing before the first focus request, since both values are set lazily there.
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    private static int requestAudioFocus(Context context) {
        if (audioManager == null) {
            // Uses the application context, so the cached manager does not hold on to the Context
            // passed in.
            audioManager = ((AudioManager) (context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE)));
        }
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Every loss, whether permanent, transient or duckable, is handled as an
                    // error: the current callback gets onError2 and playback stops. A focus gain
                    // does nothing.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            Utils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError2();
                                    }
                                }
                            });
                            stop();
                            break;
                        case AudioManager.AUDIOFOCUS_GAIN:
                        default:

                            break;
                    }
                }
            };
        }
        // Requests transient focus on the music stream; play compares the result with
        // AUDIOFOCUS_REQUEST_FAILED.
        return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * Source strategy chosen per play call: the availability check runs on the caller's thread,
     * and prepareSource runs on the player thread.
     */
    private interface IMp3PlayMethod {
        /**
         * 播放源是否不可用
         *
         * @return
         */
        boolean isUnavailable();

        /**
         * 预定义媒体播放器的数据源
         *
         * @param mediaPlayer
         */
        void prepareSource(MediaPlayer mediaPlayer);
    }

    /**
     * Holds the context and path given to createPlayMethod for use by the subclasses.
     */
    abstract static class BasePlay implements IMp3PlayMethod {

        protected Context context;
        protected String path;

        public BasePlay(Context context, String path) {
            this.context = context;
            this.path = path;
        }
    }

    /**
     * onError2 covers an unavailable source, failed focus, setup exceptions, playback errors and
     * focus loss.
     */
    public interface ICallback {

        /**
         * 播放发生错误
         */
        void onError2();

        /**
         * 准备就绪
         */
        void onPrepared();

        /**
         * 播放完成
         */
        void onCompleted();

    }

}
