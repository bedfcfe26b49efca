/*
 * Logging contract with two template-and-arguments methods, one for info, one for warnings.
 */
package com.ralbetec.jalnoren.base.interfaces;

public interface ISimpleLog {

    /**
     * 输出普通信息
     */
    void printInfo(String template, Object... args);

    /**
     * 输出警告信息
     */
    void printWarning(String template, Object... args);
}
