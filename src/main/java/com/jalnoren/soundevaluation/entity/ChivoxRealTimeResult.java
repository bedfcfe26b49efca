/*
 * Holds the VAD status and volume read from one Chivox real-time JSON message.
 */
package com.jalnoren.soundevaluation.entity;

import org.json.JSONObject;

/**
 *
 * 驰声实时语音信息辅助类
 */

public class ChivoxRealTimeResult {

    public final static int VAD_STATUS_START = 0;
    public final static int VAD_STATUS_RECORD = 1;
    public final static int VAD_STATUS_OVER = 2;
    /**
     * vad_status:
     * <p>
     * 0: vad开始 1: 收录 2: 收录完成（vad结束）
     */
    public int vadStatus = VAD_STATUS_START;

    /**
     * 当前音量大小
     */
    public int volume;

    /**
     * Returns null for null input; missing keys read as 0 through optInt, so an absent vad_status
     * means VAD_STATUS_START, and the volume is 0.
     */
    public static ChivoxRealTimeResult parceRealTimeResult(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        ChivoxRealTimeResult info = new ChivoxRealTimeResult();
        info.vadStatus = jsonObject.optInt("vad_status");
        info.volume = jsonObject.optInt("sound_intensity");
        return info;
    }
}
