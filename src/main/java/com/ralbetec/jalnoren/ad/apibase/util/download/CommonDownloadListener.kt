/*
 * Keeps one download record in the database in step with OkHttp download callbacks, then hands
 * each event to an overridable *Internal hook. The start callback inserts the row and stores its
 * id in dbRowId. Pause, completion, cancel and failure later update that row by id, and cancel and
 * failure also delete the file at savePath. All database and file work is posted to a worker
 * thread, but the hooks are called directly on the thread that delivered the callback, so a hook
 * may run before its database step.
 */
package com.ralbetec.jalnoren.ad.apibase.util.download

import android.content.ContentValues
import android.content.Context
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.SystemDownloadBean
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper
import com.ralbetec.jalnoren.download.okhttp.OkHttpDownloadListener
import java.io.File

/**
 * 通用下载监听：在工作线程中维护下载记录的状态，并把回调转发给各 *Internal 方法。
 */
internal open class CommonDownloadListener constructor(
    protected val context: Context,
    protected val url: String,
    protected val savePath: String,
    protected val contentType: Int
) : OkHttpDownloadListener {

    protected val appCtx: Context = context.applicationContext

    /**
     * 下载记录在数据库中的行 id，未插入时为 -1
     */
    protected var dbRowId = -1L

    override fun onDownloadStarted(url: String) {
        ThreadHelper.postWorkThread {
            // The insert runs asynchronously, so dbRowId stays -1 until this block has run; the
            // update blocks below read it later.
            dbRowId = DownloadDao.getInstance(BaseDBHelper.getInstance(appCtx)).insert(
                    this@CommonDownloadListener.contentType,
                    null,
                    Long.MIN_VALUE,
                    url,
                    savePath,
                    SystemDownloadBean()
            )
        }
        onDownloadStartedInternal(url)
    }

    protected open fun onDownloadStartedInternal(url: String) {}

    override fun onProgressUpdate(url: String, offset: Long, total: Long) {
        onProgressUpdateInternal(url, offset, total)
    }

    protected open fun onProgressUpdateInternal(
        url: String,
        offset: Long,
        total: Long
    ) {

    }

    override fun onDownloadPaused(url: String) {
        ThreadHelper.postWorkThread {
            // The update is skipped while dbRowId is not positive, for example while it is still
            // -1 because no insert has stored an id.
            if (dbRowId > 0) {
                val values = ContentValues()
                values.put("state", 4)
                DownloadDao.getInstance(BaseDBHelper.getInstance(appCtx))
                    .updateAdDownloadBeanWithPk(dbRowId, values)
            }
        }
        onDownloadPausedInternal(url)
    }

    protected open fun onDownloadPausedInternal(url: String) {}

    override fun onDownloadCanceled(url: String) {
        cancelOrFailProcess()
        onDownloadCanceledInternal(url)
    }

    protected open fun onDownloadCanceledInternal(url: String) {}

    /**
     * Shared by cancel and failure: writes state 16 to the row and deletes whatever file is at the
     * constructor's savePath, even when no row id is known.
     */
    private fun cancelOrFailProcess() {
        ThreadHelper.postWorkThread {
            if (dbRowId > 0) {
                val values = ContentValues()
                values.put("state", 16)
                DownloadDao.getInstance(BaseDBHelper.getInstance(appCtx))
                    .updateAdDownloadBeanWithPk(dbRowId, values)
            }
            val file = File(savePath)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * The savePath parameter shadows the property; the hook receives the parameter's value, while
     * the database update uses only dbRowId.
     */
    override fun onDownloadCompleted(url: String, savePath: String) {
        ThreadHelper.postWorkThread {
            if (dbRowId > 0) {
                val values = ContentValues()
                values.put("state", 8)
                DownloadDao.getInstance(BaseDBHelper.getInstance(appCtx))
                    .updateAdDownloadBeanWithPk(dbRowId, values)
            }
        }
        onDownloadCompletedInternal(url, savePath)
    }

    protected open fun onDownloadCompletedInternal(url: String, savePath: String) {}

    override fun onDownloadFailed(
        url: String,
        errorCode: Int,
        errorMsg: String?
    ) {
        cancelOrFailProcess()
        // A null message reaches the hook as an empty string, so overrides always get a non-null
        // String.
        onDownloadFailedInternal(url, errorCode, errorMsg ?: "")
    }

    protected open fun onDownloadFailedInternal(
        url: String,
        errorCode: Int,
        errorMsg: String
    ) {

    }

}
