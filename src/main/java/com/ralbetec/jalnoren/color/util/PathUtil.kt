/*
 * Recognises paths under the Android asset URL prefix and strips that prefix to get the
 * asset-relative path.
 */
package com.ralbetec.jalnoren.color.util

object PathUtil {

    /**
     * assets 目录下文件的路径前缀
     */
    private const val ASSET_PATH_PREFIX = "file:///android_asset/"

    @JvmStatic
    fun isAssetPath(path: String?): Boolean {
        return path?.startsWith(ASSET_PATH_PREFIX) ?: false
    }

    @JvmStatic
    fun stripAssetPrefix(path: String): String {
        return path.replace(ASSET_PATH_PREFIX, "")
    }
}
