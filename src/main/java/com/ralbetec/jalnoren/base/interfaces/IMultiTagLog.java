package com.ralbetec.jalnoren.base.interfaces;

/**
 * 输出日志类
 *
 */

public interface IMultiTagLog {

    /**
     * 打印输出Log
     * @param tag   日志Tag
     * @param args  日志内容
     */
    void log(String tag, Object... args);

    /**
     * Takes one Object per call; register each target separately.
     */
    void addTarget(Object objects);
}
