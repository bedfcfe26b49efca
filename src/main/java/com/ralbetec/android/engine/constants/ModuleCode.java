/*
 * Declares no codes; only an explicit public no-argument constructor exists.
 */
package com.ralbetec.android.engine.constants;

/**
 * 本模块自定义code类
 */
public class ModuleCode {

    public ModuleCode() {
    }

}
