/*
 * Sets up the download database and brings its schema up to date when it is opened. initDB stores
 * the settings in the "video" preferences, builds DownloadConfig with the two listeners, and
 * starts BBDownload. If the stored database version is older, upgradeListener adds each missing
 * column and records the old and new versions in upgradeVersions. managerListener later logs that
 * pair and clears it. restoreOfflineGames runs after init, and only in the main process.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup

import android.app.Application
import android.database.Cursor
import android.util.Pair
import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.jalnoren.android.download.BBDownload
import com.ralbetec.jalnoren.android.download.DownloadConfig
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.android.download.DownloadManager
import com.ralbetec.jalnoren.android.download.ifs.IOnManagerListener
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.utils.ProcessUtils
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xutils.DbManager

class DownloadDBInit {
    /**
     * Holds the (old, new) version pair from the last upgrade in this process. It is null when no
     * upgrade has happened or after managerListener has handled it.
     */
    private var upgradeVersions: Pair<Any?, Any?>? = null

    private val upgradeListener = DbManager.DbUpgradeListener { db, oldVersion, newVersion ->
        if (oldVersion == 0 || !isMainProcess) {
            return@DbUpgradeListener
        }
        upgradeVersions = Pair(oldVersion, newVersion)
        L.d(
            "DownloadDBInit",
            "download database upgradeListener: oldVersion=${oldVersion}, newVersion = $newVersion"
        )
        try {
            // The checks use <= and are not exclusive, so every later step also runs. For example,
            // oldVersion 4 runs addRefPriceColumn and addPriceInfoColumn, while oldVersion 2 runs
            // all four. Each helper catches its own errors, so this outer catch only sees failures
            // outside them.
            if (oldVersion <= 2) {
                addAlbumPriceInfoColumn(db)
            }
            if (oldVersion <= 3) {
                addAlbumSubTitleColumns(db)
            }
            if (oldVersion <= 4) {
                addRefPriceColumn(db)
            }
            if (oldVersion <= 5) {
                addPriceInfoColumn(db)
            }
        } catch (e: Exception) {
            L.d(
                "DownloadDBInit",
                "download database upgradeListener failed, error message = ${e.message}"
            )
        }
    }

    private val managerListener =
        IOnManagerListener { _, _, _, _, _ ->
            if (isMainProcess && upgradeVersions != null) {
                L.d(
                    "DownloadDBInit",
                    "download database managerListener: oldVersion=${upgradeVersions?.first}, newVersion = ${upgradeVersions?.second}"
                )
                try {
                    // If first is not an Int, the cast throws and the catch skips the reset, so
                    // the pair stays set and is logged again on the next callback.
                    upgradeVersions?.first as Int
                    upgradeVersions = null
                } catch (e: Exception) {
                    L.d(
                        "DownloadDBInit",
                        "download database upgradeListener failed, error message = ${e.message}"
                    )
                }
            }
        }

    companion object {
        /**
         * Computed once per process on first use, then shared by every instance.
         */
        private val isMainProcess by lazy {
            ProcessUtils.isMainProcess(BaseApp.appContext)
        }
    }

    /**
     * Each of the two tables is checked and changed in its own try, so a failure on the first
     * table does not stop the second.
     */
    private fun addAlbumPriceInfoColumn(db: DbManager) {
        try {
            var cursor: Cursor? =
                db.execQuery("PRAGMA table_info(com_ralbetec_jalnoren_android_download_DownloadInfo)")
            val downloadInfos = mutableListOf<String>()
            cursor?.use {
                while (cursor.moveToNext()) {
                    downloadInfos.add(cursor.getString(cursor.getColumnIndex("name")))
                }
            }
            // The column is added only if it is missing, so running this step again on an already
            // changed table does nothing.
            if (!downloadInfos.contains("albumPriceInfo")) {
                db.execNonQuery("alter table com_ralbetec_jalnoren_android_download_DownloadInfo add albumPriceInfo text")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            var cursor: Cursor? = db.execQuery("PRAGMA table_info(DownloadAlbum)")
            val albums = mutableListOf<String>()
            cursor?.use {
                while (cursor.moveToNext()) {
                    albums.add(cursor.getString(cursor.getColumnIndex("name")))
                }
            }
            if (!albums.contains("albumPriceInfo")) {
                db.execNonQuery("alter table DownloadAlbum add albumPriceInfo text")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds two columns to the download info table but only albumSubTitle to DownloadAlbum. Each
     * column is checked against the same list of names.
     */
    private fun addAlbumSubTitleColumns(db: DbManager) {
        try {
            var cursor: Cursor? =
                db.execQuery("PRAGMA table_info(com_ralbetec_jalnoren_android_download_DownloadInfo)")
            val downloadInfos = mutableListOf<String>()
            cursor?.use {
                while (cursor.moveToNext()) {
                    downloadInfos.add(cursor.getString(cursor.getColumnIndex("name")))
                }
            }
            if (!downloadInfos.contains("albumSubTitle")) {
                db.execNonQuery("alter table com_ralbetec_jalnoren_android_download_DownloadInfo add albumSubTitle text")
            }
            if (!downloadInfos.contains("standardTypes")) {
                db.execNonQuery("alter table com_ralbetec_jalnoren_android_download_DownloadInfo add standardTypes integer")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            var cursor: Cursor? = db.execQuery("PRAGMA table_info(DownloadAlbum)")
            val albums = mutableListOf<String>()
            cursor?.use {
                while (cursor.moveToNext()) {
                    albums.add(cursor.getString(cursor.getColumnIndex("name")))
                }
            }
            if (!albums.contains("albumSubTitle")) {
                db.execNonQuery("alter table DownloadAlbum add albumSubTitle text")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Changes only the download info table. It follows the same read-then-alter pattern as the
     * other helpers.
     */
    private fun addRefPriceColumn(db: DbManager) {
        try {
            var cursor: Cursor? =
                db.execQuery("PRAGMA table_info(com_ralbetec_jalnoren_android_download_DownloadInfo)")
            val downloadInfos = mutableListOf<String>()
            cursor?.use {
                while (cursor.moveToNext()) {
                    downloadInfos.add(cursor.getString(cursor.getColumnIndex("name")))
                }
            }
            if (!downloadInfos.contains("refPrice")) {
                db.execNonQuery("alter table com_ralbetec_jalnoren_android_download_DownloadInfo add refPrice double")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Last step in the chain. It runs when oldVersion is 5 or lower, which matches the version 6
     * set in initDB.
     */
    private fun addPriceInfoColumn(db: DbManager) {
        try {
            var cursor: Cursor? =
                db.execQuery("PRAGMA table_info(com_ralbetec_jalnoren_android_download_DownloadInfo)")
            val downloadInfos = mutableListOf<String>()
            cursor?.use {
                while (cursor.moveToNext()) {
                    downloadInfos.add(cursor.getString(cursor.getColumnIndex("name")))
                }
            }
            if (!downloadInfos.contains("priceInfo")) {
                db.execNonQuery("alter table com_ralbetec_jalnoren_android_download_DownloadInfo add priceInfo String")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 处理游戏断离继续
    private fun restoreOfflineGames() {
        // The same check as the listeners, so game downloads are changed only from the main
        // process.
        if (!isMainProcess) {
            return
        }
        // Called before the list is read, so it runs even when no game downloads exist.
        DownloadManager.stopAllInterrupt2()
        val downloadList = DownloadManager.getDownloadInfoListByType(DownloadInfo.Type.GAME)
        // A null list is skipped. Only offline-mode games whose state is not ERROR are passed to
        // stopDownload2.
        downloadList?.asSequence()?.filter { downloadInfo ->
            downloadInfo.gameDownloadMode == DownloadInfo.GameDownMode.OFFLINE && downloadInfo.state != DownloadState.ERROR
        }?.forEach { downloadInfo ->
            DownloadManager.stopDownload2(downloadInfo)
        }
    }

    /**
     * Runs on the IO dispatcher. Any exception is printed and swallowed, so callers get Unit and
     * no error signal.
     */
    suspend fun initDB(app: Application) = withContext(Dispatchers.IO) {
        try {
            val videoPath: String?
            SpUtil.getNamed("video").run {
                // These values are written to the "video" preferences, and the same values are
                // repeated in DownloadConfig below.
                putInt("DB_CONFIG_DB_VERSION", 6)
                putString("DB_CONFIG_DB_NAME", "video.db")
                videoPath = VideoDownloadManager.downloadDirectory
                putString("DB_CONFIG_VIDEO_PATH", videoPath)
                putInt("DB_CONFIG_VIDEO_MAX_THREAD", 3)
            }

            // Cleared before init, so only an upgrade that happens during this init can set it.
            upgradeVersions = null
            // The version here must match the preference value and the highest migration step:
            // raising it needs a new <= step in upgradeListener.
            DownloadConfig.getInstance().setDbName("video.db").setDbVersion(6).setGameOfflineMaxThread(1)
                .setVideoPath(videoPath)
                .setMaxThreads(3, 3, 3, 3).setUpgradeListener(upgradeListener)
                .setManagerListener(managerListener)
            // The listeners must be set on DownloadConfig before this call, because init receives
            // that config. Any upgrade it triggers goes through upgradeListener.
            BBDownload.getInstance(app, false)
                .init(DownloadConfig.getInstance())
            // Runs after init, so DownloadManager is queried only once the download system has
            // started.
            restoreOfflineGames()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
