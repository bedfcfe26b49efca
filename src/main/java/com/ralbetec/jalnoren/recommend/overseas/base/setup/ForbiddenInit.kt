/*
 * Keeps the blocked videos, albums and game packages in three shared in-memory lists that mirror
 * what `ForbiddenRepo` stores. `init` fills the lists once in the background, and the
 * `is…Forbidden` checks read only these lists, never the repo. The `forbidden…` methods replace
 * any earlier entry with the same id in both memory and the repo, add the new bean, then post a
 * `ForbiddenEvent`. The `delete…` methods remove entries from memory first and then from the repo.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.setup

import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageForbiddenBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoAlbumForbiddenBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoSingleForbiddenBean
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.repository.ForbiddenRepo
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 初始化一些被屏蔽的视频以及专辑等数据
 */
object ForbiddenInit {
    /**
     * Created on first use, so the repo is only built when a load, insert or delete first runs.
     */
    private val repo by lazy { ForbiddenRepo() }
    val forbiddenAlbums = mutableListOf<VideoAlbumForbiddenBean>()
    val forbiddenSingles = mutableListOf<VideoSingleForbiddenBean>()
    val forbiddenPackages = mutableListOf<PackageForbiddenBean>()

    /**
     * Returns at once; until the coroutine finishes, every check answers false. Queries run one
     * after another, and a failed result (null from `getOrNull`) leaves that list unchanged
     * without stopping the later queries. `addAll` appends without clearing first.
     */
    fun init() {
        BaseApp.appScope.launch {
            val singlesResult = repo.queryAllVideoSingles()
            singlesResult.getOrNull()?.apply {
                forbiddenSingles.addAll(this)
            }
            val albumsResult = repo.queryAllVideoAlbums()
            albumsResult.getOrNull()?.apply {
                forbiddenAlbums.addAll(this)
            }
            val packagesResult = repo.queryAllPackages()
            packagesResult.getOrNull()?.apply {
                forbiddenPackages.addAll(this)
            }
        }
    }

    /**
     * The full id list goes to the repo even when some ids are not in memory.
     */
    suspend fun deleteAlbums(albumIds: List<Int>) {
        val waitRemove = forbiddenAlbums.filter { bean ->
            albumIds.contains(bean.albumId)
        }
        forbiddenAlbums.removeAll(waitRemove)
        repo.deleteVideoAlbums(albumIds)
    }

    suspend fun deleteSingles(videoIds: List<Int>) {
        val waitRemove = forbiddenSingles.filter { bean ->
            videoIds.contains(bean.videoId)
        }
        forbiddenSingles.removeAll(waitRemove)
        repo.deleteVideoSingles(videoIds)
    }

    suspend fun deletePackageGames(gameIds: List<String>) {
        val waitRemove = forbiddenPackages.filter { bean ->
            gameIds.contains(bean.gameId)
        }
        forbiddenPackages.removeAll(waitRemove)
        repo.deletePackageGames(gameIds)
    }

    /**
     * Scans the whole list with no early exit. For example, id 7 returns true if any bean has
     * `albumId` 7.
     */
    fun isAlbumForbidden(albumId: Int): Boolean {
        var forbidden = false
        forbiddenAlbums.forEach {
            if (albumId == it.albumId) {
                forbidden = true
            }
        }
        return forbidden
    }

    fun isSingleForbidden(videoId: Int): Boolean {
        var forbidden = false
        forbiddenSingles.forEach {
            if (videoId == it.videoId) {
                forbidden = true
            }
        }
        return forbidden
    }

    fun isPackageForbidden(gameId: String): Boolean {
        var forbidden = false
        forbiddenPackages.forEach {
            if (gameId == it.gameId) {
                forbidden = true
            }
        }
        return forbidden
    }

    /**
     * Deleting first keeps at most one entry per id, so blocking album 5 twice leaves one bean.
     * The event is posted only after the bean is in memory, so listeners see the new state.
     */
    fun forbiddenAlbum(albumId: Int, albumName: String, cover: String) {
        BaseApp.appScope.launch {
            deleteAlbums(listOf(albumId))
            val data = repo.insertVideoAlbum(albumId, albumName, cover)
            forbiddenAlbums.add(data)
            EventBus.getDefault().post(ForbiddenEvent.ForbiddenAlbumEvent)
        }
    }

    /**
     * Uses the same steps as `forbiddenAlbum`, keyed on `videoId`; the album fields are stored
     * with the entry but do not affect the lookup.
     */
    fun forbiddenSingle(videoId: Int, videoName: String, cover: String, albumId: Int, albumName: String) {
        BaseApp.appScope.launch {
            deleteSingles(listOf(videoId))
            val data = repo.insertVideoSingle(videoId, videoName, cover, albumId, albumName)
            forbiddenSingles.add(data)
            EventBus.getDefault().post(ForbiddenEvent.ForbiddenSingleEvent)
        }
    }

    /**
     * Uses the same replace, add and post steps, keyed on the string `gameId`.
     */
    fun forbiddenPackageGame(gameId: String, packageDesc: String, packageTitle: String, picUrl: String, loadingBgUrl: String, loadingSlogan: String) {
        BaseApp.appScope.launch {
            deletePackageGames(listOf(gameId))
            val data = repo.insertPackageGame(gameId, packageDesc, packageTitle, picUrl, loadingBgUrl, loadingSlogan)
            forbiddenPackages.add(data)
            EventBus.getDefault().post(ForbiddenEvent.ForbiddenPackageGameEvent)
        }
    }
}
