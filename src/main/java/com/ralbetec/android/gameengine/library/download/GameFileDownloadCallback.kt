/*
 * Download result hooks. Both default to no-ops, so a subclass overrides only the ones it needs.
 */
package com.ralbetec.android.gameengine.library.download

/**
 * 下载资源文件回调
 */
abstract class GameFileDownloadCallback {
    open fun onSuccess() {}
    open fun onFailure() {}
}
