/*
 * Plain holder of the membership flag and its start and end times; nothing here checks that the
 * flag agrees with the times or that start precedes end, and all three stay false or 0 until set.
 */
package com.ralbetec.jalnoren.ad.core.bean;

/**
 * The signed-in user's membership as the app reports it.
 */
public class UserVipData {
    private boolean vip;
    private long vipStartTime;
    private long vipEndTime;

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }
}
