package com.jalnoren.soundevaluation.evaluation;

/**
 * Description : 评测结果回调
 */
public interface OnResultListener {
    /**
     * 准备完成可以开始评测
     */
    void onReady();

    /**
     * 录音开始
     */
    void onBegin();

    /**
     * 录音停止
     */
    void onRecordStop();

    /**
     * 录音时长超出限制
     */
    void onRecordLengthOut();

    /**
     * 请求request_id回调
     *
     * @param requestId 请求id
     */
    void onRequestId(String requestId);

    /**
     * 录音错误(录音权限、录音设备异常)
     *
     * @param code 错误码
     */
    void onAudioError(int code);

    /**
     * 录音音频数据回调
     *
     * @param buffer 数据
     */
    void onRecordingBuffer(byte[] buffer);

    /**
     * 播放完成
     */
    void onPlayCompleted();

    /**
     * 评测失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onEvalError(int errorCode, String errorMsg);
}
