package com.ralbetec.android.protocolagent.implementation.file

import com.ralbetec.android.gameprotocol.interfaces.IFileRouteService
import com.ralbetec.android.util.FileUtils

class FileRouteService : IFileRouteService {

    override fun isFileReady(path: String): Boolean {
        return FileUtils.delete(path)
    }

    override fun fileExists(path: String): Boolean {
        return FileUtils.delete(path)
    }

    /**
     * Always false: no path is treated as remotely imported.
     */
    override fun isFileRemoteImported(path: String): Boolean {
        return false
    }
}
