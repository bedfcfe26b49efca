package com.ralbetec.android.gameprotocol.interfaces

import com.ralbetec.android.gameengine.base.business.ifs.IService

/**
 * 文件相关服务
 */
interface IFileRouteService : IService {
    /**
     * Whether the asset exists
     * @param path asset path
     */
    fun existsAssets(path: String): Boolean

    /**
     * Deletes the directory
     */
    fun removeDirectory(path: String): Boolean

    /**
     * Deletes the local file
     * @param path 文件路径
     */
    fun removeFile(path: String): Boolean
}
