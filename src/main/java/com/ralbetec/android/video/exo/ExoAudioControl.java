/*
 * Audio-only variant of ExoPlayControl. It builds a player that fetches media through an
 * OkHttp-backed data source, with no seek parameters, audio attributes or view attached. It then
 * hands the player to the parent through setPlayer, so the parent's playback methods act on it.
 * The one-argument initPlayer supplies a client with 5-second read, write and connect timeouts.
 */
package com.ralbetec.android.video.exo;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Util;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;
import com.ralbetec.android.video.okhttp.OkHttpDataSourceFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class ExoAudioControl extends ExoPlayControl {

    public ExoAudioControl(Context mContext, IVideoPlayCallback callback) {
        super(mContext, callback);
    }

    @Override
    public void initPlayer(View videoView) {
        OkHttpClient.Builder okHttpDataSourceBuilder = new OkHttpClient.Builder();
        okHttpDataSourceBuilder.readTimeout(5, TimeUnit.SECONDS);
        okHttpDataSourceBuilder.writeTimeout(5, TimeUnit.SECONDS);
        okHttpDataSourceBuilder.connectTimeout(5, TimeUnit.SECONDS);
        initPlayer(videoView, okHttpDataSourceBuilder.build());
    }

    @Override
    public void initPlayer(View videoView, Call.Factory callFactory) {
        OkHttpDataSourceFactory dataSourceFactory = new OkHttpDataSourceFactory(callFactory,
                Util.getUserAgent(context, context.getPackageName()), null);
        mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);

        SimpleExoPlayer player = new SimpleExoPlayer.Builder(context)
                .setMediaSourceFactory(mediaSourceFactory)//设置MediaSourceFactory
                .setTrackSelector(trackSelector)//设置TrackSelector
                .build();

        // This routes player events into the parent's listener methods, which forward them to
        // callback.
        player.addListener(this);
        setPlayer(player);
    }
}
