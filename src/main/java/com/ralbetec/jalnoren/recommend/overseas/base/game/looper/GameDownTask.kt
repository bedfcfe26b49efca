/*
 * Wraps one package download and forwards start, pause, cancel and remove to a delegate task
 * chosen from the package ident. The delegate is built lazily on the first forwarded call and then
 * reused. It receives the same download bean and callback.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game.looper

import com.ralbetec.android.bussiness2.liteapp.agg.ext.isSpecialGraftApp
import com.ralbetec.jalnoren.recommend.overseas.base.game.ifs.GameDownTaskCallback
import com.ralbetec.jalnoren.recommend.overseas.base.game.looper.type.GraftGameTask
import com.ralbetec.jalnoren.recommend.overseas.base.game.looper.type.IDownTask
import com.ralbetec.jalnoren.recommend.overseas.base.game.looper.type.PackageGameTask
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageDownloadBean

class GameDownTask(
    val packageDownloadParam: PackageDownloadBean,
    private val callback: GameDownTaskCallback
) : IDownTask {
    private val delegate by lazy { createDelegate() }

    override fun start() {
        delegate.start()
    }

    override fun pause(interrupted : Boolean) {
        delegate.pause(interrupted)
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun remove() {
        delegate.remove()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != GameDownTask::class.java) return false

        other as GameDownTask

        // Equal only when both package ident and game id match, so a repeat request for the same
        // game counts as a duplicate in collections.
        return packageDownloadParam.packageIdent == other.packageDownloadParam.packageIdent &&
                packageDownloadParam.gameId == other.packageDownloadParam.gameId
    }

    override fun hashCode(): Int {
        // Hashing only the game id agrees with equals, because equal tasks always share a game id.
        return packageDownloadParam.gameId.hashCode()
    }

    private fun createDelegate(): IDownTask {
        // Special graft apps get a GraftGameTask, and every other ident gets a PackageGameTask.
        return  if (packageDownloadParam.packageIdent.isSpecialGraftApp()) {
            GraftGameTask(packageDownloadParam, callback)
        } else {
            PackageGameTask(packageDownloadParam, callback)
        }
    }
}
