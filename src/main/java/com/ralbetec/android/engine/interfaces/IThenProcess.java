package com.ralbetec.android.engine.interfaces;

/**
 * 接口：跳转顺序处理
 */

public interface IThenProcess {

    /**
     * 执行指定操作
     */
    void execute();
}
