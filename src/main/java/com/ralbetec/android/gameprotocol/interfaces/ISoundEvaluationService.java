package com.ralbetec.android.gameprotocol.interfaces;

import com.ralbetec.android.gameengine.base.business.ifs.IService;

/**
 * Evaluation session controls exposed as an IService. start takes the id of the sound to evaluate.
 */
public interface ISoundEvaluationService extends IService {
    void prepareEvaluation();
    void start(String soundId);
    void stop();
    void cancel();
    void resetEvaluation();
    void release();
    boolean isEvaluating();
    String getEvaluationResult();
}
