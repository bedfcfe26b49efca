/*
 * Carries an audio id and title; both setters return the same instance so calls chain, and neither
 * field is read back here.
 */
package com.ralbetec.jalnoren.android.download.event;

/**
 * 音频下载信息辅助类
 */
public class AudioDownloadEvent {
    private String audioTitle;
    private String audioId;

    public AudioDownloadEvent() {
    }

    public AudioDownloadEvent setAudioId(String audioId) {
        this.audioId = audioId;
        return this;
    }

    public AudioDownloadEvent setAudioTitle(String audioTitle) {
        this.audioTitle = audioTitle;
        return this;
    }
}
