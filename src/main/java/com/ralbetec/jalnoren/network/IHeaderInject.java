package com.ralbetec.jalnoren.network;

/**
 * 标记接口
 */
public interface IHeaderInject {
}
