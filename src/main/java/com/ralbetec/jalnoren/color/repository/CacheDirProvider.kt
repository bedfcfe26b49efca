/*
 * Returns the module context's cache directory on each call, usable wherever a () -> File is
 * expected.
 */
package com.ralbetec.jalnoren.color.repository

import com.ralbetec.android.base.BBModuleManager
import java.io.File

/**
 * 提供应用的缓存目录。
 */
internal object CacheDirProvider : () -> File {
    override fun invoke(): File = BBModuleManager.getContext().cacheDir
}
