/*
 * Pairs a DownloadInfo, fixed at construction, with a success flag and message filled in
 * afterwards by chained setters; all three fields are also public, so they can be set directly.
 */
package com.ralbetec.jalnoren.android.download.event;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

/**
 * 下载信息事件，携带下载信息、结果和消息
 */
public class DownloadEvent {
    public DownloadInfo info;
    public boolean success;
    public String message;

    public boolean isSuccess() {
        return success;
    }

    public DownloadEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public DownloadEvent setMessage(String message) {
        this.message = message;
        return this;
    }

    public DownloadEvent(DownloadInfo info) {
        this.info = info;
    }
}
