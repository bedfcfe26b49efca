/*
 * Records timing data for one lite app launch, such as page path and name, success, load and start
 * intervals, and opened and closed durations. Instances come only from Builder, which fills a
 * single hidden instance through the package-level static setters. build returns that same object
 * each time, so with* calls made after build still change an instance already handed out.
 */
package com.ralbetec.android.business2.liteapp.base.bean;

/**
 * 轻应用启动时间统计。
 * 通过Builder创建实例对象。
 */
public class LiteAppMonitorTime {

    public static class Builder {
        /**
         * Created once per Builder and never replaced, so repeated build calls share it.
         */
        private LiteAppMonitorTime monitorTime = new LiteAppMonitorTime();

        public Builder withSuccess(boolean success) {
            setSuccess(monitorTime, success);
            return this;
        }

        public Builder withPagePath(String pagePath) {
            setPagePath(monitorTime, pagePath);
            return this;
        }

        public Builder withPageName(String pageName) {
            setPageName(monitorTime, pageName);
            return this;
        }

        public Builder withLoadStart(long loadStart) {
            setLoadStart(monitorTime, loadStart);
            return this;
        }

        public Builder withLoadEnd(long loadEnd) {
            setLoadEnd(monitorTime, loadEnd);
            return this;
        }

        public Builder withStartTime(long startTime) {
            setStartTime(monitorTime, startTime);
            return this;
        }

        public Builder withEndTime(long endTime) {
            setEndTime(monitorTime, endTime);
            return this;
        }

        /**
         * Returns the live instance and not a copy.
         */
        public LiteAppMonitorTime build() {
            return monitorTime;
        }
    }


    /**
     * Fields the Builder does not set keep Java defaults: false for success, null for the strings
     * and 0 for the times.
     */
    private boolean success;//是否成功
    private String pagePath;//页面路径
    private String pageName;//页面名称
    private long loadStart;//加载开始时间
    private long loadEnd;//加载结束时间
    private long startTime;//启动开始时间
    private long endTime;//启动结束时间
    /**
     * openedTime and closedTime are set only through the public setters after building; the
     * Builder does not touch them.
     */
    private long openedTime;//打开耗时
    private long closedTime;//关闭耗时

    public String getPagePath() {
        return pagePath;
    }

    public String getPageName() {
        return pageName;
    }

    public long getLoadStart() {
        return loadStart;
    }

    public long getLoadEnd() {
        return loadEnd;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setClosedTime(long passTime) {
        this.closedTime = passTime;
    }

    public void setOpenedTime(long passTime) {
        this.openedTime = passTime;
    }

    /**
     * Private, so code outside this class can obtain instances only from Builder.
     */
    private LiteAppMonitorTime() {

    }

    /**
     * These static setters are package-level so the Builder can write private fields without
     * exposing public setters.
     */
    static void setSuccess(LiteAppMonitorTime monitorTime, boolean success) {
        monitorTime.success = success;
    }

    static void setPagePath(LiteAppMonitorTime monitorTime, String pagePath) {
        monitorTime.pagePath = pagePath;
    }

    static void setPageName(LiteAppMonitorTime monitorTime, String pageName) {
        monitorTime.pageName = pageName;
    }

    static void setLoadStart(LiteAppMonitorTime monitorTime, long loadStart) {
        monitorTime.loadStart = loadStart;
    }

    static void setLoadEnd(LiteAppMonitorTime monitorTime, long loadEnd) {
        monitorTime.loadEnd = loadEnd;
    }

    static void setStartTime(LiteAppMonitorTime monitorTime, long startTime) {
        monitorTime.startTime = startTime;
    }

    static void setEndTime(LiteAppMonitorTime monitorTime, long endTime) {
        monitorTime.endTime = endTime;
    }
}
