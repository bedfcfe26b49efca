package com.ralbetec.jalnoren.base.modules;

/**
 * Crash对外接口
 *
 */
public interface ICrash {
}
