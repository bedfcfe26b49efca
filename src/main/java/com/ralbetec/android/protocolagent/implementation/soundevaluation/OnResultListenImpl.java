/*
 * Forwards events from the evaluation engine to the game as named callbacks. Each event is always
 * logged, but it is sent through GameCallbackManager only while
 * SoundEvaluationUtils.isCallbackEnabled() returns true. Events that carry a value use the keyed
 * send, which passes a string under a fixed key. SoundEvaluationService attaches a new instance to
 * every engine it creates in init.
 */
package com.ralbetec.android.protocolagent.implementation.soundevaluation;

import com.jalnoren.soundevaluation.evaluation.OnResultListener;
import com.google.gson.Gson;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.protocolagent.implementation.base.network.GameCallbackManager;

/** description：录音评测事件监听回调 */
public class OnResultListenImpl implements OnResultListener {
    private static final String TAG = "子包游戏--SoundEvaluation";

    /** 录音停止 */
    @Override
    public void onRecordStop() {
        L.d(TAG, "onRecordStop");
        // The gate is checked on every event, so turning callbacks off drops events while they are
        // still logged.
        if (SoundEvaluationUtils.isCallbackEnabled()) {
            GameCallbackManager.sendCocosCallback("SOUNDEVALUATION_CALLBACK_ONRECORDSTOP");
        }
    }

    /** 录音超时 */
    @Override
    public void onRecordLengthOut() {
        L.d(TAG, "onRecordLengthOut");
        if (SoundEvaluationUtils.isCallbackEnabled()) {
            GameCallbackManager.sendCocosCallback("SOUNDEVALUATION_CALLBACK_ONRECORDLENGTHOUT");
        }
    }

    /** 录音失败 */
    @Override
    public void onAudioError(int i) {
        L.d(TAG, String.format("onAudioError i = %s", i));
        if (SoundEvaluationUtils.isCallbackEnabled()) {
            // The error code is sent as its decimal string. For example, an error of 3 goes out as
            // "3" under the key ONAUDIOERROR.
            GameCallbackManager.sendCocosCallbackWithKey("SOUNDEVALUATION_CALLBACK_ONAUDIOERROR", "ONAUDIOERROR", i + "");
        }
    }

    /** 播放评测录音结束 */
    @Override
    public void onPlayCompleted() {
        L.d(TAG, "onPlayCompleted");
        if (SoundEvaluationUtils.isCallbackEnabled()) {
            // The game side must listen for exactly this event string, spelling included.
            GameCallbackManager.sendCocosCallback("SOUNDEVALUATION_CALLBACK_ONPLAYCOMPELETED");
        }
    }

    /** 评测结束 */
    @Override
    public void onEvalError(int code, String msg) {
        L.d(TAG, String.format("onEnd code = %s, msg = %s", code, msg));
        // Code and message are wrapped into an EvaluationEndBean and serialized with Gson, then
        // reported under the ONEND event name rather than a separate error event.
        EvaluationEndBean endBean = new EvaluationEndBean(code, msg);
        // The JSON is built even when callbacks are disabled, because the gate is checked only
        // afterwards.
        final String endJson = new Gson().toJson(endBean);
        if (SoundEvaluationUtils.isCallbackEnabled()) {
            GameCallbackManager.sendCocosCallbackWithKey("SOUNDEVALUATION_CALLBACK_ONEND", "ONEND", endJson);
        }
    }

    /** 返回唯一标识 */
    @Override
    public void onRequestId(String requestid) {
        L.d(TAG, String.format("onReturnRequestIdListener s = %s", requestid));
        if (SoundEvaluationUtils.isCallbackEnabled()) {
            // The request identifier is forwarded unchanged under the key ONRETURNREQUESTID.
            GameCallbackManager.sendCocosCallbackWithKey("SOUNDEVALUATION_CALLBACK_ONRETURNREQUESTID", "ONRETURNREQUESTID", requestid);
        }
    }

    /** 开始评测 */
    @Override
    public void onBegin() {
        L.d(TAG, "onBegin");
        if (SoundEvaluationUtils.isCallbackEnabled()) {
            GameCallbackManager.sendCocosCallback("SOUNDEVALUATION_CALLBACK_ONBEGIN");
        }
    }

    /** 评测准备完毕 */
    @Override
    public void onReady() {
        L.d(TAG, "onReady");
        if (SoundEvaluationUtils.isCallbackEnabled()) {
            GameCallbackManager.sendCocosCallback("SOUNDEVALUATION_CALLBACK_ONREADY");
        }
    }

    /** 录音数据 */
    @Override
    public void onRecordingBuffer(byte[] data) {
        // Audio buffers are only logged and are never forwarded to the game.
        L.d(TAG, "onRecordingBuffer");
    }
}
