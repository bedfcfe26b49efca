package com.ralbetec.jalnoren.base.interfaces;

/**
 * 功能描述：日志拦截器
 */

public interface ILogInterceptor {
}
