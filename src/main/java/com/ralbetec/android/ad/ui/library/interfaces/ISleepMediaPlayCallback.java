/*
 * Lets the host reflect sleep-ad playback state and show, update or hide its play control.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

/**
 * 文件描述：音视频播放代理
 */
public interface ISleepMediaPlayCallback {

    void onPlayState(boolean isPlay);

    void showOrUpdatePlayControl(boolean isPlay,AdNativeBean bean);

    void hidePlayControl();
}
