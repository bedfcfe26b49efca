/*
 * Implements the file route interface by sending both file removal and directory removal to the
 * same FileUtils.delete call and returning its result.
 */
package com.ralbetec.android.protocolagent.implementation.file

import com.ralbetec.android.gameprotocol.interfaces.IFileRouteService
import com.ralbetec.android.util.FileUtils

class FileRouteService : IFileRouteService {

    override fun removeFile(path: String): Boolean {
        return FileUtils.delete(path)
    }

    override fun removeDirectory(path: String): Boolean {
        return FileUtils.delete(path)
    }

    override fun existsAssets(path: String): Boolean {
        return false
    }
}
