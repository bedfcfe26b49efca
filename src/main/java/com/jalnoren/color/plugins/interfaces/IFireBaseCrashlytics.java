/*
 * Contract for custom crash reporting: recording exceptions, setting key-value pairs and sending
 * log lines.
 */
package com.jalnoren.color.plugins.interfaces;

/**
 * Desc 自定义错误日志上报
 */
public interface IFireBaseCrashlytics {

    /**
     * 上报自定义错误日志
     */
    void recordException(Throwable throwable);

    void setCustomKey(String key, String value);

    /**
     * 主动上报log
     */
    void log(String log);
}
