package com.ralbetec.jalnoren.base;

/**
 * Empty marker interface; ModuleManagerImpl implements it.
 */
interface IModuleManager {
    // 标识接口
}
