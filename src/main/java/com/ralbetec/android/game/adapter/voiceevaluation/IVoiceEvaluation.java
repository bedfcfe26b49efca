/*
 * Voice evaluation plugin contract; every call returns void, so results come back only over the
 * channel.
 */
package com.ralbetec.android.game.adapter.voiceevaluation;

import com.ralbetec.jalnoren.jianmu.ServiceChannel;

/**
 * 跟读（语音评测）插件，由宿主实现：评测结果经 ServiceChannel 发回小程序。
 */
public interface IVoiceEvaluation {

    void setServiceChannel(ServiceChannel serviceChannel);

    void startWordEval(String text, String language, String requestId);

    /**
     * stopWordEval takes no requestId, so it names no particular evaluation.
     */
    void stopWordEval();

    void onDestroy();
}
