package com.ralbetec.jalnoren.base.modules;

/**
 * Json对外接口
 *
 */
public interface IJson {
}
