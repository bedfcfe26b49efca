/*
 * Declares the core playback unit, which joins play control, mode control, player callbacks,
 * connectivity and interrupt handling in one type. VideoPlayerWrapper calls init with a mode
 * control and a callback, then injects the logic, network and telephone controls before any play
 * call.
 */
package com.ralbetec.android.video.interfaces;

/**
 * 核心控制
 */
public interface IVideoCoreControl extends IChangeListener, IPlayControl, IModeControl,
        IVideoPlayCallback, OnConnectStateChangedListener, IInterruptCallback {

    /**
     * 初始化
     *
     * @param modeControl  模式
     * @param playCallback 针对上层回调
     */
    void init(IModeControl modeControl, IVideoPlayCallback playCallback);

    void setVideoPlayCallback(IVideoPlayCallback playCallback);

    /**
     * 设置逻辑控制
     */
    void setLogicControl(ILogicControl logicControl);

    void setNetControl(INetControl netControl);

    void setTelephoneControl(ITelephoneCallControl telephoneControl);

    void playPrepare(String url, int type);

    @Override
    void playPrepare(String url, int type, boolean isPrepareLocal);

    void playPrepareSDK(String url, String sign);

    void playPrepareSDK(String url, String sign, boolean isPrepareLocal);

    /**
     * VideoPlayerWrapper.switchPlayer calls this on the current core before asking the policy
     * control to switch to another type.
     */
    void onChangePlayer();

    @Override
    void initModeControl(IPlayControl audioPlayControl, IPlayControl videoPlayControl);

    @Override
    int getPlayMode();

    @Override
    IPlayControl getCurrentPlayControl();

    @Override
    IPlayControl getVideoPlayControl();

    @Override
    IPlayControl getAudioPlayControl();
}
