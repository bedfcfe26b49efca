/*
 * Declares the lifecycle shared by the engine wrappers: configure with init, attach a result
 * listener, then record, replay and release.
 */
package com.jalnoren.soundevaluation.evaluation;

/**
 * Description : 语音评测功能接口
 */
public interface IEvaluation {
    void init(String initInfo, OnInitStateListener listener);

    void setOnResultListener(OnResultListener listener);

    void start(String data);

    void stop();

    void cancel();

    void stopPlayback();

    void playback();

    void release();

    String getAudioPath();
}
