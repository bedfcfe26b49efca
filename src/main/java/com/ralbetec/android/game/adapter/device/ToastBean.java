/*
 * Parsed from showToast params by Gson. convertToastBean may fill duration and durationCustom in
 * place before showToast reads them.
 */
package com.ralbetec.android.game.adapter.device;

public class ToastBean {
    private String content;  //提示的消息内容
    private String duration;   //显示的时间（格式：'long'/长提示，'short'/短提示，'custom'/自定义时间）
    /**
     * Read only for 'custom' toasts, where it is compared against the two reference durations;
     * convertToastBean stores 0 or 1 here for short and long.
     */
    private int durationCustom;   //自定义的显示时间//ms

    public ToastBean(String content, String duration, int durationCustom) {
        this.content = content;
        this.duration = duration;
        this.durationCustom = durationCustom;
    }

    public String getContent() {
        return content;
    }

    public String getDuration() {
        return duration;
    }

    public int getDurationCustom() {
        return durationCustom;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDurationCustom(int durationCustom) {
        this.durationCustom = durationCustom;
    }

}
