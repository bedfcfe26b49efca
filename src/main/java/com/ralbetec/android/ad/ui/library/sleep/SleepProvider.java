/*
 * Loads and shows the sleep placement's native ads and plays the media of own-provider items.
 * requestAD builds one BNative with its render views and a SleepProvider$1 listener, whose onLoad
 * stores the item list here. showAd then picks the item to show and, for own items of mode 4 or 7,
 * plays an optional cached tip audio before the item's cached video or audio through a single
 * MediaPlayer. Playback state is spread over the flags isPlayingTip, isPausedAdState and
 * isCompletionPlay, the saved position and audio focus, and the host drives it through onPause,
 * onResume, playStart, playPause and playNext. onDestroy remembers an unfinished item's material
 * id so the next showAd resumes with it.
 */
package com.ralbetec.android.ad.ui.library.sleep;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.interfaces.ISleepMediaPlayCallback;
import com.ralbetec.android.ad.ui.library.sleep.render.SleepOwnRenderView;
import com.ralbetec.android.ad.ui.library.sleep.render.SleepRenderView;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.jalnoren.ad.apibase.util.VideoUtil;
import com.ralbetec.jalnoren.ad.apibase.util.download.OkDownloadUtil;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;
import com.ralbetec.jalnoren.ad.self.internal.util.SOMUtil;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SleepProvider extends BaseADProvider<BNative> {

    /**
     * The item currently shown or playing, null until showAd picks one. onLoadBody clears it after
     * each successful load, playNext replaces it and onDestroy drops it.
     */
    private AdNativeBean adNativeBean;
    /**
     * Items from the last load, set by the listener's onLoadBody. showAd does nothing while it is
     * null or empty, and its order drives playNext and hasNextMedia.
     */
    private List<AdNativeBean> list;
    private MediaPlayer mediaPlayer = null;

    /**
     * Set once the last item finishes in startPlayMedia's completion listener. It makes playPause
     * a no-op, stops onResume from restarting playback and decides whether onDestroy remembers the
     * material id.
     */
    private boolean isCompletionPlay = false;

    private ISleepMediaPlayCallback iSleepMediaPlayCallback;

    /**
     * True while the host has paused. A prepare that finishes in this state leaves the player
     * unstarted, and onPauseMediaPlay uses it so playPause runs only once per pause.
     */
    private boolean isPausedAdState = false;
    /**
     * True while the tip audio plays ahead of the item. playNext is ignored in this state, and
     * playStart resumes the tip instead of the item.
     */
    private boolean isPlayingTip = false;

    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    private SleepOwnRenderView sleepOwnRenderView;
    private ViewGroup rootView;
    /**
     * Rendered views keyed by material id, so returning to an item already shown reuses its view
     * instead of asking the SDK to render it again.
     */
    private Map<Integer, ViewGroup> viewGroupHashMap = new HashMap<>();

    /**
     * Playback position in milliseconds, saved by playPause and by the completion listener.
     * playStart uses it to seek when a completed item is started again without a touch.
     */
    int position = 0;

    // 供加载回调访问广告数据
    static List<AdNativeBean> getList(SleepProvider provider) {
        return provider.list;
    }

    /**
     * Static accessors like this one and setList let the SleepProvider$1 listener write the
     * private fields. onLoadBody calls this one with null to clear the previous choice.
     */
    static void setAdNativeBean(SleepProvider provider, AdNativeBean adNativeBean) {
        provider.adNativeBean = adNativeBean;
    }

    static void setList(SleepProvider provider, List<AdNativeBean> list) {
        provider.list = list;
    }

    /**
     * True when the current item has a successor without wrapping. With three items, index 0 or 1
     * gives true and index 2 gives false. An item not in the list gives index -1 and so counts as
     * having a next one.
     */
    private boolean hasNextMedia() {
        return list != null && list.size() > 1 && list.indexOf(adNativeBean) < list.size() - 1;
    }

    @Override
    protected int getAdPlaceType() {
        // The same value serves for the placement config lookup, the SDK placement id and every
        // IAdLoadStatus callback.
        return 47;
    }

    private void initMediaPlay(Activity activity) {
        // An existing player is stopped and reset so it can take a new data source. A player is
        // created only when none exists, then audio focus is requested for the new playback.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        requestAudioFocus(activity);
    }

    @Override
    public void reloadAD(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);

        if (viewGroupHashMap != null) {
            viewGroupHashMap.clear();
        }
        // Player and audio focus are released before the current item is inspected.
        releaseMediaPlayer();
        //记录本次展示的广告ID，播放完成则清空
        if (adNativeBean != null) {
            // A finished playback stores 0, which showAd treats as nothing to resume. Otherwise
            // the material id is stored, or 0 when the item has no content.
            if (isCompletionPlay) {
                BbAdShowManager.getInstance().setLastSleepAdId(0);
            } else {
                BbAdShowManager.getInstance().setLastSleepAdId(
                        adNativeBean.getContent() != null ? adNativeBean.getContent().getMaterialId() : 0
                );
            }
        }

        if (iSleepMediaPlayCallback != null) {
            iSleepMediaPlayCallback.hidePlayControl();
        }
        sleepOwnRenderView = null;
        iSleepMediaPlayCallback = null;
        // Dropping ad makes the next requestAD build a new BNative and listener. list is kept, but
        // showAd returns early until ad exists again.
        ad = null;
        adNativeBean = null;
    }

    /**
     * 释放资源
     */
    public void closeAd() {
        // Nothing happens when no ad was created. Otherwise the player is released before the SDK
        // ad is closed.
        if (ad != null) {
            showLog("method :close");
            releaseMediaPlayer();
            ad.close(BBModuleManager.getContext());
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        // Own-provider items are played by this class, so they are paused here. For any other item
        // only audio focus is given up.
        if (adNativeBean != null && adNativeBean.getAdProviderType() == AdProviderType.OWN) {
            onPauseMediaPlay();
        } else {
            releaseAudioFocus();
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        if (adNativeBean != null && adNativeBean.getAdProviderType() == AdProviderType.OWN) {
            // A completed playback is not restarted on resume. Otherwise playStart resumes the
            // paused player, and the paused flag is cleared so later prepares start again.
            if (!isCompletionPlay) {
                playStart(activity, false);
                isPausedAdState = false;
            }
        } else {
            requestAudioFocus(activity);
        }
    }

    private void onPauseMediaPlay() {
        // The flag is set even when nothing was playing. This keeps a prepare still pending in
        // startPlayMedia from starting playback while paused.
        if (!isPausedAdState) {
            playPause();
        }
        isPausedAdState = true;
    }

    /**
     * 释放音频焦点,在停止音频后调用
     */
    private void releaseAudioFocus() {
        if (mAudioManager != null && mAudioFocusChangeListener != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }

    /**
     * 释放音频资源
     */
    private void releaseMediaPlayer() {
        try {
            releaseAudioFocus();
            if (mediaPlayer != null) {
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
    }

    /**
     * 请求音频焦点
     */
    private int requestAudioFocus(Context context) {
        // The manager and listener are created once and reused, so abandonAudioFocus releases the
        // same listener that requested focus.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioFocusChangeListener == null) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        // Every kind of loss, including the duckable one, pauses playback.
                        // Regaining focus is not handled, so playback does not resume by itself.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS:
                            onAudioFocusLoss(SleepProvider.this);
                            break;
                    }
                }
            };
        }
        // Asks for transient focus on the music stream. The result code is returned, but no caller
        // here reads it.
        return mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * 失去焦点的时候，暂停音频播放
     */
    static void onAudioFocusLoss(SleepProvider provider) {
        provider.onPauseMediaPlay();
    }

    public void requestAD(final Activity activity, int width, int height, IAdLoadStatus loadStatus) {
        // Each of these failures is reported through loadStatus with an empty code and returns
        // without loading.
        if (activity == null) {
            if (loadStatus != null) {
                loadStatus.onLoadFail(getAdPlaceType(), "", "activity is null", "", "");
            }
            return;
        }
        if (BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType()) == null) {
            if (loadStatus != null) {
                loadStatus.onLoadFail(getAdPlaceType(), "", "没有广告配置数据", "", "");
            }
            return;
        }

        // The BNative, its parameters and the listener are built only on the first call. Later
        // calls reload the same ad, so the loadStatus passed on that first call keeps receiving
        // the callbacks.
        if (ad == null) {
            ad = new BNative();
            AdParam.Native nativeParam = new AdParam.Native();
            // Non-positive sizes fall back to fixed defaults.
            if (width <= 0) {
                width = 322;
            }
            if (height <= 0) {
                height = 181 + 1;
            }

            nativeParam.setWidth(width);
            nativeParam.setHeight(height);
            nativeParam.setPreloadRes(true);
            nativeParam.setForcePreloadResReady(false);
            nativeParam.setSelfLoadImage(true);
            filterAdData(nativeParam);
            Map<AdProviderType, BaseNativeView> baseNativeViewMap = new HashMap<>();
            // Own-provider items render through sleepOwnRenderView, which this class keeps to set
            // the mode, create the video surface and cache the rendered view. Every other provider
            // uses SleepRenderView.
            sleepOwnRenderView = new SleepOwnRenderView();
            baseNativeViewMap.put(AdProviderType.OWN, sleepOwnRenderView);
            nativeParam.setDefaultBaseNativeView(new SleepRenderView());
            nativeParam.setBaseNativeViewMap(baseNativeViewMap);
            nativeParam.setLandscape(true);
            // Own audio autoplay is turned off in the parameters. Playback of own items is started
            // here through playSleepTip and patchPlayAdNative.
            nativeParam.setDisableOwnAudioAutoPlay(true);
            ((BNative) ad).setParam(nativeParam);
            ad.setAdPlacementId(getAdPlaceType());
            ad.setListener(new SleepProvider$1(this, loadStatus));
        }
        ad.load(activity);
    }

    public void showAd(Activity activity, ViewGroup parentView, ISleepMediaPlayCallback iSleepMediaPlayCallback) {
        if (ad == null || list == null || list.isEmpty()) {
            return;
        }
        showLog("method :show");
        this.iSleepMediaPlayCallback = iSleepMediaPlayCallback;
        rootView = parentView;
        // Resumes the item that onDestroy left unfinished. With a stored id of 12, the first item
        // whose content has material id 12 becomes current. A stored 0 or no match falls back to
        // the first item, unless an item is still current from an earlier show.
        int sleepAdId = BbAdShowManager.getInstance().getLastSleepAdId();
        if (sleepAdId != 0) {
            for (AdNativeBean adNativeBean : list) {
                if (adNativeBean != null && adNativeBean.getContent() != null) {
                    if (sleepAdId == adNativeBean.getContent().getMaterialId()) {
                        this.adNativeBean = adNativeBean;
                        break;
                    }
                }
            }
        }
        if (this.adNativeBean == null) {
            this.adNativeBean = list.get(0);
        }
        if (this.adNativeBean != null) {
            if (this.adNativeBean.getAdProviderType() == AdProviderType.OWN) {
                if (sleepOwnRenderView != null) {
                    sleepOwnRenderView.setMode(this.adNativeBean.getMode());
                }
                if (showAdNative(activity)) {
                    // Only modes 4 and 7 play media, and the tip audio goes first when it is
                    // cached.
                    if (this.adNativeBean.getMode() == 4 || this.adNativeBean.getMode() == 7) {
                        playSleepTip(activity);
                    }
                } else {
                    //展示失败时，若提示语音没有缓存则开启下载，以便下次展示时使用
                    if (this.adNativeBean.getMode() == 4 || this.adNativeBean.getMode() == 7) {
                        // hasVideo is true when the tip audio is already cached, and in that case
                        // no download starts.
                        String audioLink = this.adNativeBean.getContent().getAudioLink();
                        boolean hasVideo = !TextUtils.isEmpty(SOMUtil.getAudioDownloadPath(activity, audioLink));
                        if (!hasVideo && !TextUtils.isEmpty(audioLink)) {
                            SPUtil.putBoolean(activity, "babybusadsdk", "HAS_VIDEO_DOWNLOAD", true);
                            OkDownloadUtil.startDownload(activity, audioLink, 2);
                        }
                    }
                }
            } else {
                ad.show(activity, parentView, adNativeBean);
            }
        }
    }

    private void playSleepTip(Activity activity) {
        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        String audioLink = adNativeContentBean.getAudioLink();
        // Without a tip link the item's own media starts at once. With an uncached tip the item
        // plays now and the tip is downloaded for a later show. Only a cached tip plays first, and
        // its completion or error then starts the item.
        if (TextUtils.isEmpty(audioLink)) {
            patchPlayAdNative(activity);
        } else {
            String audioDownloadPath = SOMUtil.getAudioDownloadPath(activity,
                    audioLink);
            if (TextUtils.isEmpty(audioDownloadPath)) {
                patchPlayAdNative(activity);
                /**
                 * 说明没有缓存文件:开启下载
                 */
                SPUtil.putBoolean(activity, "babybusadsdk", "HAS_VIDEO_DOWNLOAD", true);
                OkDownloadUtil.startDownload(activity, audioLink, 2);
            } else {
                startPlayTipAudio(activity, audioDownloadPath);
            }
        }

        // The control gets whether more than one item exists, the same flag startPlayMedia passes
        // once media is prepared.
        if (iSleepMediaPlayCallback != null) {
            iSleepMediaPlayCallback.showOrUpdatePlayControl(list.size() > 1, adNativeBean);
        }
    }

    private void playAudioPlay(Activity activity, String localUrl) {
        startPlayMedia(activity, localUrl, null);
    }

    private boolean showAdNative(final Activity activity) {
        if (adNativeBean == null) {
            return false;
        }
        int materialId = 0;
        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        if (adNativeContentBean != null) {
            materialId = adNativeContentBean.getMaterialId();
        } else {
            return false;
        }

        // The first show of a material id renders through ad.show and caches sleepOwnRenderView's
        // root view. Later shows of that id only swap the cached view into rootView. For example,
        // cycling ids 11, 12, 11 renders twice and reuses once.
        ViewGroup bNativeView = viewGroupHashMap.get(materialId);
        if (bNativeView != null) {
            rootView.removeAllViews();
            rootView.addView(bNativeView);
            return true;
        } else {
            boolean isSuccess = ad.show(activity, rootView, adNativeBean);
            if (isSuccess) {
                viewGroupHashMap.put(materialId, sleepOwnRenderView.getRootView());
            }
            return isSuccess;
        }
    }

    private void patchPlayAdNative(Activity activity) {
        // Clearing the flag first marks the item as the main playback, so playNext and playStart
        // treat it that way.
        isPlayingTip = false;
        if (adNativeBean == null) {
            return;
        }
        AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
        String adUrl = adNativeContentBean.getMaterialUrl();
        // Both modes look up a local copy of the material url. Mode 4 plays a cached video on a
        // texture and mode 7 a cached audio file. When the file is not cached, or the mode is any
        // other, nothing plays.
        switch (adNativeBean.getMode()) {
            case 4://视频
                String localUrl = VideoUtil.getVideoDownloadPathOkHttp(BBModuleManager.getContext(), adUrl);
                if (!TextUtils.isEmpty(localUrl)) {
                    playVideoPlay(activity, localUrl);
                }
                break;
            case 7://原生音频
                String audioPath = SOMUtil.getAudioDownloadPath(BBModuleManager.getContext(), adUrl);
                if (!TextUtils.isEmpty(audioPath)) {
                    playAudioPlay(activity, audioPath);
                }
                break;
        }
    }

    private void playVideoPlay(Activity activity, final String playUrl) {
        if (sleepOwnRenderView != null) {
            final TextureView textureView = sleepOwnRenderView.initVideoPlayView();
            if (textureView != null) {
                // Video needs a surface. An available one is used at once; otherwise playback
                // waits for onSurfaceTextureAvailable, and a destroyed surface releases the
                // player.
                if (textureView.isAvailable()) {
                    startPlayMedia(activity, playUrl, textureView);
                } else {
                    textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                        @Override
                        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
                            startPlayOnSurfaceReady(SleepProvider.this, activity, playUrl, textureView);
                        }

                        @Override
                        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {

                        }

                        @Override
                        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
                            releaseOnSurfaceDestroyed(SleepProvider.this);
                            // Returning true lets the TextureView release the SurfaceTexture
                            // itself.
                            return true;
                        }

                        @Override
                        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Static bridges for the anonymous surface listener. releaseOnSurfaceDestroyed is also called
     * by the ad listener's onClose.
     */
    static void startPlayOnSurfaceReady(SleepProvider provider, Activity activity, String playUrl, TextureView textureView) {
        provider.startPlayMedia(activity, playUrl, textureView);
    }

    static void releaseOnSurfaceDestroyed(SleepProvider provider) {
        provider.releaseMediaPlayer();
    }

    private void startPlayMedia(Activity activity, String localUrl, TextureView textureView) {
        try {
            // Starting new media clears the completed state, so pause and resume work again.
            isCompletionPlay = false;
            initMediaPlay(activity);
            mediaPlayer.setDataSource(localUrl);
            // Preparation is asynchronous, so playback begins in the prepared listener below and
            // not here.
            mediaPlayer.prepareAsync();
            if (textureView != null) {
                SurfaceTexture st = textureView.getSurfaceTexture();
                Surface surface = new Surface(st);
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setOnPreparedListener(mp -> {
                // A prepare that finishes while the host is paused leaves the player unstarted
                // until playStart resumes it.
                if (!isPausedAdState) {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    if (iSleepMediaPlayCallback != null) {
                        iSleepMediaPlayCallback.showOrUpdatePlayControl(list.size() > 1, adNativeBean);
                        iSleepMediaPlayCallback.onPlayState(true);
                    }
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (iSleepMediaPlayCallback != null) {
                    iSleepMediaPlayCallback.onPlayState(false);
                }
                // Returning false makes MediaPlayer also call the completion listener. An error
                // therefore advances to the next item, or ends playback, like a normal finish.
                return false;
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                if (mediaPlayer != null) {
                    // Position is forced to the duration, for example 59900 of 60000 becomes
                    // 60000. A later non-touch playStart then seeks to 100 ms before the end.
                    position = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();
                    if (position != duration) {
                        position = duration;
                    }
                }
                // Items advance in order without wrapping. After the last one, playback is marked
                // complete and focus is released.
                if (hasNextMedia()) {
                    playNext(activity);
                } else {
                    isCompletionPlay = true;
                    if (iSleepMediaPlayCallback != null) {
                        iSleepMediaPlayCallback.onPlayState(false);
                    }
                    releaseAudioFocus();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startPlayTipAudio(Activity activity, String localUrl) {
        try {
            isPlayingTip = true;
            initMediaPlay(activity);
            mediaPlayer.setDataSource(localUrl);
            mediaPlayer.prepareAsync();
            // Unlike startPlayMedia, the tip starts on prepare even while paused, and no play
            // state is reported to the callback.
            mediaPlayer.setOnPreparedListener(mp -> {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                isPlayingTip = false;
                if (ActivityUtils.isActivityAlive(activity)) {
                    patchPlayAdNative(activity);
                }
                // Returning false also triggers the completion listener, which again starts the
                // item when the activity is alive.
                return false;
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                isPlayingTip = false;

                if (ActivityUtils.isActivityAlive(activity)) {
                    patchPlayAdNative(activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Host play action and resume path. During the tip, the tip resumes. After completion, a touch
     * replays the current item from the start, while a non-touch call seeks near the saved end and
     * starts. Otherwise a paused player resumes, and any other state, including no player or one
     * already playing, restarts the item.
     */
    public void playStart(Activity activity, boolean isTouch) {
        try {
            if (isPlayingTip) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    requestAudioFocus(activity);
                    mediaPlayer.start();
                }
                isPausedAdState = false;
            } else {
                if (isCompletionPlay) {
                    if (isTouch) {
                        patchPlayAdNative(activity);
                    } else {
                        if (mediaPlayer != null) {
                            if (position > 0) {
                                // The seek variant with SEEK_CLOSEST exists only from API 26 on.
                                // Older versions use the default seek.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    mediaPlayer.seekTo(position - 100,
                                            MediaPlayer.SEEK_CLOSEST);
                                } else {
                                    mediaPlayer.seekTo(position - 100);
                                }
                            }

                            mediaPlayer.start();

                            position = 0;
                        }
                    }
                } else {
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        requestAudioFocus(activity);
                        mediaPlayer.start();
                        if (iSleepMediaPlayCallback != null) {
                            iSleepMediaPlayCallback.onPlayState(true);
                        }
                    } else {
                        patchPlayAdNative(activity);
                    }
                    isPausedAdState = false;
                }
            }
        } catch (Exception e) {
            // Any failure, such as start on a player in the wrong state, falls back to restarting
            // the item's media.
            patchPlayAdNative(activity);
            e.printStackTrace();
        }
    }

    /**
     * Returns true when playback is complete or was just paused, and false when nothing was
     * playing or pausing threw. Focus is given up and the position saved for a later resume.
     */
    public boolean playPause() {
        try {
            if (isCompletionPlay) {
                return true;
            }
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                releaseAudioFocus();
                mediaPlayer.pause();
                position = mediaPlayer.getCurrentPosition();
                if (iSleepMediaPlayCallback != null) {
                    iSleepMediaPlayCallback.onPlayState(false);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void playNext(Activity activity) {
        if (isPlayingTip) {
            return;
        }
        // Ignored during the tip and when there are fewer than two items. Unlike the completion
        // path, this wraps around: with three items, index 2 moves to index 0. The new item's view
        // is shown, cached or rendered, and its media played without the tip.
        if (list != null && list.size() > 1) {
            int index = list.indexOf(adNativeBean);
            if (index < list.size() - 1) {
                adNativeBean = list.get(index + 1);
            } else {
                adNativeBean = list.get(0);
            }
            showAdNative(activity);
            patchPlayAdNative(activity);
        }
    }
}
