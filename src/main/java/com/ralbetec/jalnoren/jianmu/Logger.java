package com.ralbetec.jalnoren.jianmu;

/**
 * 日志器接口
 */
public interface Logger {

    /**
     * 记录带异常的日志
     * @param className 标签
     * @param content 日志内容
     * @param throwable 异常信息
     */
    void log(String className, String content, Throwable throwable);

    /**
     * 记录调试信息
     * @param className 标签
     * @param content 日志内容
     */
    void d(String className, String content);

    /**
     * 记录错误信息
     * @param className 标签
     * @param content 日志内容
     */
    void e(String className, String content);

    /**
     * 记录警告信息
     * @param className 标签
     * @param content 日志内容
     */
    void w(String className, String content);
}
