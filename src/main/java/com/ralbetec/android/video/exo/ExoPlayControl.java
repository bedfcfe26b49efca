/*
 * Drives an ExoPlayer instance behind IPlayControl and turns its Player.Listener events into
 * IVideoPlayCallback calls. initPlayer must run first: it builds an OkHttp-backed media source
 * factory, creates the player, registers this object as its listener and binds the player to the
 * SimpleExoPlayerView. Until then most query and control methods do nothing or return 0, false or
 * STATE_IDLE. playPrepare picks an HLS source or the default factory by fileType, and the listener
 * callbacks then report size, first frame, state and errors. The playState field remembers the
 * last state seen in onPlaybackStateChanged, so a repeated state is not forwarded twice.
 */
package com.ralbetec.android.video.exo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.ralbetec.android.util.RomUtils;
import com.ralbetec.android.video.VLog;
import com.ralbetec.android.video.exception.VideoException;
import com.ralbetec.android.video.interfaces.IPlayControl;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;
import com.ralbetec.android.video.okhttp.OkHttpDataSourceFactory;
import com.ralbetec.android.video.widget.SimpleExoPlayerView;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class ExoPlayControl implements IPlayControl, Player.Listener {

    private static final String TAG = "ExoPlayControl";

    /**
     * Null until initPlayer or setPlayer assigns it, and again after releasePlayer; isInitialized
     * checks only this reference.
     */
    private SimpleExoPlayer player;
    /**
     * Built by initPlayer; playPrepare uses it for every fileType other than 1.
     */
    protected MediaSourceFactory mediaSourceFactory;
    /**
     * Last state seen by onPlaybackStateChanged, in getPlaybackState's numbering including 5 for
     * paused. playStop and seekTo's re-prepare path reset it to STATE_IDLE so that the next state
     * is reported again.
     */
    private int playState;
    protected final Context context;
    protected IVideoPlayCallback callback;
    private DataSource.Factory dataSourceFactory;
    /**
     * Set only by this class's initPlayer; playPrepare reruns initPlayer with it when
     * mediaSourceFactory is missing.
     */
    private SimpleExoPlayerView playerView;

    //seekTo后重新prepare时忽略一次轨道变化回调
    private boolean ignoreTracksChange;

    /**
     * Set by playPrepare and read by getFileTypeName to label error messages.
     */
    private int fileType;//视频文件类型

    public ExoPlayControl(Context context, IVideoPlayCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Used by the one-argument initPlayer: an OkHttp client whose read, write and connect timeouts
     * are each 5 seconds.
     */
    private Call.Factory buildCallFactory() {
        OkHttpClient.Builder okHttpDataSourceBuilder = new OkHttpClient.Builder();
        okHttpDataSourceBuilder.readTimeout(5, TimeUnit.SECONDS);
        okHttpDataSourceBuilder.writeTimeout(5, TimeUnit.SECONDS);
        okHttpDataSourceBuilder.connectTimeout(5, TimeUnit.SECONDS);
        return okHttpDataSourceBuilder.build();
    }

    /**
     * Replaces whatever media the player held and starts loading it; without a player it does
     * nothing.
     */
    private void prepareMediaSource(MediaSource mediaSource) {
        VLog.log(TAG, "playPrepareInternal = mediaSource");
        if (isInitialized()) {
            player.setMediaSource(mediaSource);
            player.prepare();
        }
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        VLog.log(TAG, "onTracksChanged: " + tracks.getGroups().size());
        if (callback != null && !ignoreTracksChange) {
            callback.onTracksChanged(tracks.getGroups().size());
        }
        // The flag is cleared after every call, so seekTo's re-prepare suppresses exactly one
        // tracks callback, the next one.
        ignoreTracksChange = false;
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        if (callback != null) {
            callback.onLoadingChanged(isLoading);
        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        VLog.log(TAG, "onPlayerError：" + error.errorCode + "_" + error.getMessage());
        if (callback != null) {
            VideoException videoException;
            // Maps the ExoPlayer error type to codes: TYPE_SOURCE gives 2001, TYPE_RENDERER gives
            // 2002 and any other type gives 2009. A PlaybackException of another class also gets
            // 2009, with the raw error code in the message. The what argument sent to the callback
            // is always 0.
            if (error instanceof ExoPlaybackException) {
                ExoPlaybackException exoError = (ExoPlaybackException) error;
                switch (exoError.type) {
                    case ExoPlaybackException.TYPE_SOURCE:
                        videoException = new VideoException(getFileTypeName() + "播放资源出现问题：地址视频文件源错误-" + exoError.getSourceException().getMessage());
                        videoException.setErrorCode(2001);
                        break;
                    case ExoPlaybackException.TYPE_RENDERER:
                        videoException = new VideoException(getFileTypeName() + "播放资源出现问题：视频渲染失败-" + exoError.getRendererException().getMessage());
                        videoException.setErrorCode(2002);
                        break;
                    default:
                        videoException = new VideoException(getFileTypeName() + "播放资源出现问题：视频未知播放错误-" + exoError.getUnexpectedException().getMessage());
                        videoException.setErrorCode(2009);
                }
            } else {
                videoException = new VideoException(getFileTypeName() + "-" + error.errorCode + "-" + error.getMessage(), 2009);
            }
            // When ExoVideoCoreControl is the callback, it replaces this 0 with its failure count.
            callback.onPlayFailed(0, videoException);
        }
    }

    @NonNull
    private String getFileTypeName() {
        // For example, fileType 1 yields "HLS", and an unlisted value such as 5 falls through to
        // "MP4".
        if (fileType == 0) return "MP4";
        if (1 == fileType) return "HLS";
        if (2 == fileType) return "MOV";

        return "MP4";
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        int width = videoSize.width;
        int height = videoSize.height;
        VLog.log(TAG, "onVideoSizeChanged：" + width + "_" + height);
        // Only a positive width counts as success, so a size report with width 0 does not fire
        // onPlaySuccess; each later positive size change fires it again.
        if (width > 0) {
            if (callback != null) {
                callback.onPlaySuccess();
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
        VLog.log(TAG, "onPlayWhenReadyChanged_onPlayStateChanged：" + playWhenReady + "_" + player.getPlaybackState() + "_" + playbackState);
        // The passed state is ignored in favour of getPlaybackState, so a paused ready player is
        // reported as 5. Buffering is filtered out here because onPlaybackStateChanged already
        // reports it with playWhenReady false.
        int currentState = getPlaybackState();
        if (callback != null && Player.STATE_BUFFERING != currentState) {
            callback.onPlayStateChanged(playWhenReady, currentState);
        }
    }

    @Override
    public long getCurrentPosition() {
        return isInitialized() ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        VLog.log(TAG, "getDuration");
        return isInitialized() ? player.getDuration() : 0;
    }

    @Override
    public int getPlaybackState() {
        VLog.log(TAG, "getPlaybackState");
        // Example: READY with playWhenReady false returns 5, and READY with true returns
        // STATE_READY. IDLE, like an uninitialised player, ends at STATE_IDLE.
        if (isInitialized()) {
            int playbackState = player.getPlaybackState();
            if (playbackState == Player.STATE_BUFFERING) return Player.STATE_BUFFERING;
            // 就绪但未开始播放时返回5（暂停）
            if (playbackState == Player.STATE_READY)
                return player.getPlayWhenReady() ? Player.STATE_READY : 5;
            if (playbackState == Player.STATE_ENDED) return Player.STATE_ENDED;
        }
        return Player.STATE_IDLE;
    }

    @Override
    public void initPlayer(View videoView) {
        VLog.log(TAG, "initPlayer");
        initPlayer(videoView, buildCallFactory());
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean isBuffer() {
        VLog.log(TAG, "isBuffer");
        return isInitialized() && Player.STATE_BUFFERING == player.getPlaybackState();
    }

    @Override
    public boolean isIdle() {
        VLog.log(TAG, "isIdle");
        // Unlike isBuffer and isPause, this reads the cached playState rather than the player, so
        // it reflects the last state recorded or reset here.
        return isInitialized() && Player.STATE_IDLE == playState;
    }

    @Override
    public boolean isInitialized() {
        return null != player;
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean isPause() {
        VLog.log(TAG, "isPause");
        // Paused means ready with playWhenReady cleared, the same case for which getPlaybackState
        // returns 5.
        return isInitialized() && !player.getPlayWhenReady() && Player.STATE_READY == player.getPlaybackState();
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean isPlaying() {
        if (isInitialized()) {
            boolean playWhenReady = player.getPlayWhenReady();
            int playbackState = player.getPlaybackState();
            VLog.log(TAG, "isPlaying playWhenReady = " + playWhenReady + " playbackState = " + playbackState);
            // Buffering counts as playing when playback is requested, so a stall during playback
            // still returns true.
            return playWhenReady && (Player.STATE_BUFFERING == playbackState || Player.STATE_READY == playbackState);
        } else {
            VLog.log(TAG, "isPlaying");
            return false;
        }
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
        VLog.log(TAG, "onPlaybackSuppressionReasonChanged：" + reason);
        // Any suppression reason other than NONE is collapsed to true.
        if (callback != null)
            callback.onPlaySuppressed(reason != Player.PLAYBACK_SUPPRESSION_REASON_NONE);
    }

    @Override
    public void onRenderedFirstFrame() {
        VLog.log(TAG, "onRenderedFirstFrame");
        if (callback != null) callback.onRenderedFirstFrame();
    }

    @Override
    public void resetPlayState() {

    }

    @Override
    public void playLocalPlayer(String s, boolean b) {

    }

    @Override
    public void playPause() {
        VLog.log(TAG, "playPause");
        if (isInitialized()) {
            // Only playWhenReady is cleared; the loaded media and position stay, so playStart
            // resumes from here.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void setBackPlayStartEnable(boolean backStartEnable) {
    }

    @Override
    public void playPrepare(String videoUrl, int fileType, boolean autoPlay) {
        VLog.log(TAG, "playPrepare videoUrl = " + videoUrl + ", fileType = " + fileType + ", isAutoPlay = " + autoPlay);
        // A null or empty URL returns at once, so no state callbacks fire and fileType keeps its
        // old value.
        if (TextUtils.isEmpty(videoUrl)) return;
        try {
            this.fileType = fileType;
            // HLS builds a fresh DefaultDataSourceFactory on each call instead of using the OkHttp
            // factory from initPlayer.
            if (1 == fileType) { // HLS
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                        Util.getUserAgent(context, "exampleapp"), null);
                DefaultHlsExtractorFactory hlsExtractorFactory = new DefaultHlsExtractorFactory();
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                factory.setExtractorFactory(hlsExtractorFactory);
                MediaSource mediaSource = factory.createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));
                prepareMediaSource(mediaSource);
            } else {
                // If the factory is missing but a view was bound earlier, initPlayer is rerun with
                // that view to rebuild the factory and the player.
                if (null == mediaSourceFactory)
                    if (null != playerView) initPlayer(playerView);

                MediaSource mediaSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(Uri.parse(videoUrl)));
                prepareMediaSource(mediaSource);
            }
        } catch (Exception e) {
            e.printStackTrace();
            VLog.log(TAG, "playPrepare onPlayerError = " + e.getMessage());
            if (callback != null)
                callback.onPlayFailed(0, new VideoException(e.getMessage()));
        }

        // With a player present, the callback sees STATE_IDLE and then the custom code 7, both
        // with playWhenReady false, before autoPlay requests playback.
        if (isInitialized()) {
            callback.onPlayStateChanged(false, Player.STATE_IDLE);
            callback.onPlayStateChanged(false, 7);
            if (autoPlay) {
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    public void playStart() {
        VLog.log(TAG, "playStart");
        if (isInitialized()) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void playStop() {
        VLog.log(TAG, "playStop");
        if (isInitialized()) {
            playState = Player.STATE_IDLE;
            // stop plus clearMediaItems leaves the player usable for another playPrepare; only
            // releasePlayer frees it.
            player.stop();
            player.clearMediaItems();
        }
    }

    @Override
    public void releasePlayer() {
        VLog.log(TAG, "releasePlayer");
        if (player != null) {
            // Nulling the reference makes isInitialized false, so the guarded methods become
            // no-ops until initPlayer runs again.
            player.release();
            player = null;
        }
    }

    @Override
    public void seekTo(long positionMs) {
        VLog.log(TAG, "seekTo");
        if (isInitialized()) {
            player.seekTo(positionMs);
            //小米设备Android 12及以上seekTo后需要先stop再prepare一下
            if (RomUtils.isXiaomi() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                // Setting the flag before stop and prepare hides the track change this re-prepare
                // causes. Resetting playState makes the first state after re-preparing get
                // reported again.
                ignoreTracksChange = true;
                playState = Player.STATE_IDLE;
                player.stop();
                player.prepare();
            }
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        VLog.log(TAG, "onTimelineChanged_onPlayStateChanged：" + timeline.getWindowCount() + "_" + reason);
        // Only playlist changes, such as setMediaSource in prepareMediaSource or clearMediaItems
        // in playStop, report STATE_IDLE; other timeline changes are ignored.
        if (reason == Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED) {
            if (callback != null)
                callback.onPlayStateChanged(false, Player.STATE_IDLE);
        }
    }

    /**
     * 播放状态变化回调
     *
     * @param playbackState STATE_IDLE：播放视频---准备播放视频
     *                      STATE_BUFFERING: 加载中
     *                      STATE_READY: 加载完毕
     *                      STATE_ENDED: 播放结束
     */
    @Override
    @SuppressLint("SwitchIntDef")
    public void onPlaybackStateChanged(int playbackState) {
        VLog.log(TAG, "onPlaybackStateChanged_onPlayStateChanged：" + playbackState + "_" + playState + "_" + player.getPlayWhenReady());
        // The raw argument is replaced by getPlaybackState's mapped value, so READY splits into
        // STATE_READY or 5 depending on playWhenReady.
        playbackState = getPlaybackState();
        // Only a change from playState is forwarded. IDLE is recorded but not reported, and
        // BUFFERING is always reported with playWhenReady false.
        if (playState != playbackState) {
            playState = playbackState;
            if (callback != null) {
                if (Player.STATE_IDLE == playbackState) {

                } else if (Player.STATE_BUFFERING == playbackState) {
                    callback.onPlayStateChanged(false, playbackState);
                } else {
                    callback.onPlayStateChanged(player.getPlayWhenReady(), playbackState);
                }
            }
        }
    }

    /**
     * Lets a subclass install its own player, as ExoAudioControl does; no listener or view is
     * attached here.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    @Override
    public void initPlayer(View videoView, Call.Factory callFactory) {
        VLog.log(TAG, "initPlayer callFactory");
        // The data source factory is kept in a field and also wrapped by the media source factory;
        // the user agent comes from the app's package name.
        dataSourceFactory = new OkHttpDataSourceFactory(callFactory, Util.getUserAgent(context, context.getPackageName()), null);
        mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);

        DefaultTrackSelector defaultTrackSelector = new DefaultTrackSelector(context);

        player = new SimpleExoPlayer.Builder(context)
                .setMediaSourceFactory(mediaSourceFactory)//设置MediaSourceFactory
                .setTrackSelector(defaultTrackSelector)//设置TrackSelector
                .setSeekParameters(SeekParameters.DEFAULT)//设置SeekParameters
                .build();

        // This listener registration is what feeds the callback methods above. Passing false to
        // setAudioAttributes leaves audio focus unhandled by the player.
        player.addListener(this);
        player.setAudioAttributes(AudioAttributes.DEFAULT,false);
        // The cast requires videoView to be a SimpleExoPlayerView; any other View throws
        // ClassCastException.
        playerView = (SimpleExoPlayerView) videoView;
        playerView.setPlayer(player);
    }
}
