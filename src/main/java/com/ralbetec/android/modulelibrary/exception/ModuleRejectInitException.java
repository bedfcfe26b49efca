/*
 * Checked exception that BBModule.init throws when a module name is rejected and no listener is
 * given.
 */
package com.ralbetec.android.modulelibrary.exception;

public class ModuleRejectInitException extends Exception {

    /**
     * 模块拒绝初始化异常
     *
     * @param reason 拒绝原因
     */
    public ModuleRejectInitException(String reason) {
        super(reason);
    }
}
