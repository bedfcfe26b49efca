/*
 * Mutable holder for the same four strings as HonorChannelInfo (channel, click time, install time
 * and attribution track id), with plain getters and setters and a compact key=value toString.
 */
package com.ralbetec.android.modulebase.library.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class HwChannelInfo {

    /**
     * 渠道
     */
    private String channel;

    /**
     * 点击时间
     */
    private String clickTime;

    /**
     * 安装时间
     */
    private String installTime;

    /**
     * 归因跟踪ID
     */
    private String trackId;

    public String getChannel() {
        return channel;
    }

    public String getClickTime() {
        return clickTime;
    }

    public String getInstallTime() {
        return installTime;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    @NonNull
    @Override
    public String toString() {
        // Produces channel=a,clickTime=b,installTime=c,trackId=d with no quoting or spaces, so a
        // null field appears as the bare word null.
        return "channel=" + channel
                + ",clickTime=" + clickTime
                + ",installTime=" + installTime
                + ",trackId=" + trackId;
    }
}
