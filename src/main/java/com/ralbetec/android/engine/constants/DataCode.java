/*
 * Declares no codes; only an explicit public no-argument constructor exists.
 */
package com.ralbetec.android.engine.constants;

/**
 * 本模块回调事件code类
 */
public class DataCode {

    public DataCode() {
    }
}
