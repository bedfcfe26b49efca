/*
 * Keeps one download record per game in the database, keyed by gameId, and runs every read and
 * write on the IO dispatcher so any coroutine can call it. add builds and saves a record from a
 * LiteAppBean, and get fetches one by gameId. Each update method first calls get only to check
 * that a record exists, then writes a ContentValues of its columns to the rows with that gameId.
 * getAll also purges state-5 records while reading them.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.model

import android.content.ContentValues
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean
import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageDownloadBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PackageDownloadModel {

    suspend fun add(liteAppBean: LiteAppBean): PackageDownloadBean = withContext(Dispatchers.IO) {
        val bean = PackageDownloadBean.fromLiteAppBean(liteAppBean)
        bean.save()
        return@withContext bean
    }

    suspend fun deleteList(packageDownloadBeans: List<PackageDownloadBean>) {
        withContext(Dispatchers.IO) {
            packageDownloadBeans.forEach {
                it.delete()
            }
        }
    }

    /**
     * findLast returns the last row that matches when several share a gameId, and null when none
     * do.
     */
    suspend fun get(gameId: String): PackageDownloadBean? = withContext(Dispatchers.IO) {
        return@withContext DatabaseManager.where("gameId = ?", gameId)
            .findLast(PackageDownloadBean::class.java)
    }

    suspend fun getAll(): MutableList<PackageDownloadBean>? = withContext(Dispatchers.IO) {
        // Returns null when findAll yields null; otherwise returns that same list, changed in
        // place.
        return@withContext DatabaseManager.getInstance().findAll<PackageDownloadBean>(PackageDownloadBean::class.java)
            ?.let {
                // Records in download state 5 are deleted and left out of the result
                val removeBeans = it.filter { bean ->
                    bean.downloadState == 5
                }
                // State-5 rows are deleted from the database before they are dropped from the
                // list, so they do not show up in later reads either.
                deleteList(removeBeans)
                // removeAll changes the list that findAll returned, and that list is what the
                // caller gets.
                it.removeAll(removeBeans)
                it
            }
    }

    /**
     * Writes nothing when get finds no record; otherwise updateAll sets both columns on every row
     * matching gameId, not only the row get returned.
     */
    suspend fun updatePackageGameState(
        gameId: String, downloadState: Int, progress: Int
    ): Unit = withContext(Dispatchers.IO) {
        get(gameId)?.let {
            val values = ContentValues()
            values.put("downloadState", downloadState)
            values.put("progress", progress)
            DatabaseManager.getInstance()
                .getIDatabaseForClass(PackageDownloadBean::class.java)
                .updateAll(PackageDownloadBean::class.java, values, "gameId = ?", gameId)
        }
    }


    suspend fun updatePackageGameSubMd5s(
        gameId: String,
        subPackageMD5: String,
        subSoundMD5: String,
        verId: Int
    ): Unit = withContext(Dispatchers.IO) {
        get(gameId)?.let {
            val values = ContentValues()
            values.put("subPackageMD5", subPackageMD5)
            values.put("subSoundMD5", subSoundMD5)
            values.put("verId", verId)
            DatabaseManager.getInstance()
                .getIDatabaseForClass(PackageDownloadBean::class.java)
                .updateAll(PackageDownloadBean::class.java, values, "gameId = ?", gameId)
        }
    }

    /**
     * Changes only progress and leaves downloadState as stored.
     */
    suspend fun updatePackageGameProgress(
        gameId: String, progress: Int
    ): Unit = withContext(Dispatchers.IO) {
        get(gameId)?.let {
            val values = ContentValues()
            values.put("progress", progress)
            DatabaseManager.getInstance()
                .getIDatabaseForClass(PackageDownloadBean::class.java)
                .updateAll(PackageDownloadBean::class.java, values, "gameId = ?", gameId)
        }
    }

    /**
     * All five display columns are overwritten together, so a caller changing one must pass the
     * current values of the rest.
     */
    suspend fun updatePackageGame(
        gameId: String,
        packageDesc: String,
        packageTitle: String,
        picUrl: String,
        loadingBgUrl: String,
        loadingSlogan: String
    ): Unit = withContext(Dispatchers.IO) {
        get(gameId)?.let {
            val values = ContentValues()
            values.put("packageDesc", packageDesc)
            values.put("packageTitle", packageTitle)
            values.put("picUrl", picUrl)
            values.put("loadingBgUrl", loadingBgUrl)
            values.put("loadingSlogan", loadingSlogan)
            DatabaseManager.getInstance()
                .getIDatabaseForClass(PackageDownloadBean::class.java)
                .updateAll(PackageDownloadBean::class.java, values, "gameId = ?", gameId)
        }
    }

}
