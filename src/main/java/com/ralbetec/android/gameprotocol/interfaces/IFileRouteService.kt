package com.ralbetec.android.gameprotocol.interfaces

import com.ralbetec.android.gameengine.base.business.ifs.IService

/**
 * 文件相关服务
 */
interface IFileRouteService : IService {
    /**
     * 补丁是否有效
     * @param path 补丁相对路径
     */
    fun isPatchValid(path: String): Boolean

    /**
     * 文件是否存在
     */
    fun fileExists(path: String): Boolean

    /**
     * 文件在本地是否存在
     * @param path 文件路径
     */
    fun isFileReady(path: String): Boolean
}
