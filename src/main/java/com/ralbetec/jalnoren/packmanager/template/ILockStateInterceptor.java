package com.ralbetec.jalnoren.packmanager.template;

/**
 * 锁状态拦截器
 */
public interface ILockStateInterceptor {

}
