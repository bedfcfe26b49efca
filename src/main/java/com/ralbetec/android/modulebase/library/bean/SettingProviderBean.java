/*
 * Plain holder of five values with getters and setters: an int blue-filter value, a count of
 * existing activities, the names of the previous and top activities, and an exit time kept as a
 * string. No logic links the fields.
 */
package com.ralbetec.android.modulebase.library.bean;

public class SettingProviderBean {

    /**
     * Stored as an int rather than a boolean, unlike SettingHelper's boolean blue-filter
     * preference, so callers must agree on how it is encoded.
     */
    private int blueFilter;
    private int activityExistCount;
    private String lastActivity; // 上一个Activity
    private String topActivity; // 最上一个activity
    private String outTime; // 退出的时间

    public int getActivityExistCount() {
        return activityExistCount;
    }

    public int getBlueFilter() {
        return blueFilter;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getTopActivity() {
        return topActivity;
    }

    public void setActivityExistCount(int activityExistCount) {
        this.activityExistCount = activityExistCount;
    }

    public void setBlueFilter(int blueFilter) {
        this.blueFilter = blueFilter;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setTopActivity(String topActivity) {
        this.topActivity = topActivity;
    }
}
