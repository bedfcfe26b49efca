package com.ralbetec.android.gameprotocol.interfaces;

import com.ralbetec.android.gameengine.base.business.ifs.IService;

/**
 * Evaluation session controls exposed as an IService: init with the engine config, start with the
 * text to evaluate, play back the recording.
 */
public interface ISoundEvaluationService extends IService {
    boolean isEnable();
    boolean isHasRecordPermission();
    void requestRecordAudioPermission();
    void init(String configJson);
    void start(String text);
    void stop();
    void cancel();
    void release();
    void playBack();
    void stopPlayBack();
    String getSoundPath();
}
