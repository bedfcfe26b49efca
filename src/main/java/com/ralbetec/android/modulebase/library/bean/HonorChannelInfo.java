/*
 * Mutable holder of four strings (channel, click time, install time and track id), set and read
 * through plain getters and setters, with a toString that prints each value quoted for logging.
 */
package com.ralbetec.android.modulebase.library.bean;

public class HonorChannelInfo {

    private String channel;
    private String clickTime;
    private String installTime;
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

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null' and an empty
        // one as '', which keeps the two cases apart in logs.
        return "HonorChannelInfo{" +
                "channel='" + channel + '\'' +
                ", clickTime='" + clickTime + '\'' +
                ", installTime='" + installTime + '\'' +
                ", trackId='" + trackId + '\'' +
                '}';
    }
}
