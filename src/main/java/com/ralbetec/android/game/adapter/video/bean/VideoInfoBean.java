/*
 * Plain data holders for video playback: the outer type keeps a duration, one nested type keeps an
 * error message with a retry flag, and another keeps a single event string. Each setter returns
 * its own instance, so values can be set in one chained expression.
 */
package com.ralbetec.android.game.adapter.video.bean;

public class VideoInfoBean {

    private long duration;

    public long getDuration() {
        return duration;
    }

    public VideoInfoBean setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Until set, errMsg is null and retryable is false.
     */
    public static class VideoErrorBean {

        private String errMsg;
        private boolean retryable;

        public String getErrMsg() {
            return errMsg;
        }

        public boolean getRetryable() {
            return retryable;
        }

        public VideoErrorBean setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public VideoErrorBean setRetryable(boolean retryable) {
            this.retryable = retryable;
            return this;
        }
    }

    public static class VideoStateToGameBean {

        private String event;

        public String getEvent() {
            return event;
        }

        public VideoStateToGameBean setEvent(String event) {
            this.event = event;
            return this;
        }
    }
}
