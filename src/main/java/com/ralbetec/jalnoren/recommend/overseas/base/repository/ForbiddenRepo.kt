/*
 * Stores and reads the user's forbidden (blocked) entries of three kinds: game material packages,
 * video albums and single videos. Package entries go to a package model and both video kinds go to
 * one shared video model, each built lazily on first use. Insert and update calls return what the
 * model gives back and let exceptions reach the caller, while delete and read calls wrap
 * everything in a Result. The get methods sort records by watch time, newest first, and turn each
 * into a page bean carrying its position, while the query methods return the stored beans
 * unchanged.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageForbiddenBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoAlbumForbiddenBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoSingleForbiddenBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.model.PackageGameForbiddenModel
import com.ralbetec.jalnoren.recommend.overseas.base.local.model.VideoForbiddenModel
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenVideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenVideoSingleBean
import java.text.SimpleDateFormat
import java.util.Locale

class ForbiddenRepo {
    /**
     * Built on the first video call and then reused, so album and single operations share one
     * VideoForbiddenModel instance for the life of this repo.
     */
    private val videoModel: VideoForbiddenModel by lazy {
        createVideoModel()
    }

    /**
     * Built on the first package call and then reused by every package method of this repo.
     */
    private val packageGameModel: PackageGameForbiddenModel by lazy {
        createPackageGameModel()
    }

    /**
     * 转成 ForbiddenPackageGameBean
     */
    private fun toForbiddenPackageGameBean(
        watchIndex: Int,
        forbiddenPackageGame: PackageForbiddenBean
    ): ForbiddenPackageGameBean {
        // watchIndex is the record's position after the newest-first sort in getAllPackages, so 0
        // marks the most recently watched entry.
        return ForbiddenPackageGameBean.createFromForbidden(forbiddenPackageGame, watchIndex)
    }

    /**
     * 转成 ForbiddenVideoAlbumBean
     */
    private fun toForbiddenVideoAlbumBean(
        sdf: SimpleDateFormat,
        watchIndex: Int,
        videoAlbumForbiddenBean: VideoAlbumForbiddenBean
    ): ForbiddenVideoAlbumBean {
        // The shared formatter is passed in so one list build creates a single SimpleDateFormat
        // rather than one per album.
        return ForbiddenVideoAlbumBean.createFromAlbum(videoAlbumForbiddenBean, watchIndex, sdf)
    }

    /**
     * 转成 ForbiddenVideoSingleBean
     */
    private fun toForbiddenVideoSingleBean(
        sdf: SimpleDateFormat,
        watchIndex: Int,
        videoSingleForbiddenBean: VideoSingleForbiddenBean
    ): ForbiddenVideoSingleBean {
        // Same pattern as the album conversion, fed by getAllVideoSingles with its own formatter
        // and sorted index.
        return ForbiddenVideoSingleBean.createFromSingle(videoSingleForbiddenBean, watchIndex, sdf)
    }


    /**
     * Only the lazy packageGameModel delegate calls this, so it runs at most once per repo.
     */
    private fun createPackageGameModel(): PackageGameForbiddenModel {
        return PackageGameForbiddenModel()
    }

    /**
     * Only the lazy videoModel delegate calls this, so it runs at most once per repo.
     */
    private fun createVideoModel(): VideoForbiddenModel {
        return VideoForbiddenModel()
    }

    /**
     * 添加屏蔽视频专辑
     * @param albumId Int 专辑ID
     * @param albumName String 专辑名
     * @param cover String 封面
     */
    suspend fun insertVideoAlbum(
        albumId: Int,
        albumName: String,
        cover: String
    ): VideoAlbumForbiddenBean {
        // No try here: a failure in addAlbum is thrown to the caller rather than turned into a
        // Result.
        return videoModel.addAlbum(albumId, albumName, cover)
    }

    /**
     * 添加屏蔽游戏素材包
     * @return PackageForbiddenBean
     */
    suspend fun insertPackageGame(
        gameId: String,
        packageDesc: String,
        packageTitle: String,
        picUrl: String,
        loadingBgUrl: String,
        loadingSlogan: String
    ): PackageForbiddenBean {
        // The argument order must match addForbiddenGame.
        return packageGameModel.addForbiddenGame(
            gameId, packageDesc, packageTitle, picUrl, loadingBgUrl, loadingSlogan
        )
    }

    /**
     * 添加屏蔽视频
     * @param videoId Int 视频ID
     * @param videoName String 视频名称
     * @param cover String 视频封面
     * @param albumId Int 视频所属专辑ID
     * @param albumName String 视频所属专辑名称
     */
    suspend fun insertVideoSingle(
        videoId: Int,
        videoName: String,
        cover: String,
        albumId: Int,
        albumName: String,
    ): VideoSingleForbiddenBean {
        // The album id and name are passed with the video so the model can store which album it
        // belongs to; exceptions are not caught.
        return videoModel.addSingle(videoId, videoName, cover, albumId, albumName)
    }

    /**
     * 删除屏蔽的游戏素材包
     * @return Result<Boolean>
     */
    suspend fun deletePackageGames(forbiddenList: List<String>): Result<Boolean> {
        // Success only means nothing threw. For input ["a","b"] where only "a" is stored, one bean
        // is deleted and the result is still success(true).
        return try {
            packageGameModel.run {
                val localForbiddenList: MutableList<PackageForbiddenBean> = mutableListOf()

                // Each id is looked up one by one; ids with no stored record give null and are
                // dropped, so unknown ids are skipped silently.
                forbiddenList.map {
                    getForbiddenGame(it)
                }.filterNotNull().forEach {
                    localForbiddenList.add(it)
                }

                // All found beans are removed in one batch call; with an empty or fully unknown
                // input list this receives an empty list.
                deleteForbiddenList(localForbiddenList)
            }

            Result.success(true)
        } catch (e: Exception) {
            Result.failure<Boolean>(e)
        }
    }

    /**
     * 删除屏蔽的视频专辑
     * @return Result<Boolean>
     */
    suspend fun deleteVideoAlbums(forbiddenList: List<Int>): Result<Boolean> {
        // Same lookup, filter and batch delete as deletePackageGames, but album ids are Int and go
        // to the video model.
        return try {
            videoModel.run {
                val localForbiddenList: MutableList<VideoAlbumForbiddenBean> = mutableListOf()

                forbiddenList.map {
                    getAlbum(it)
                }.filterNotNull().forEach {
                    localForbiddenList.add(it)
                }

                deleteAlbumList(localForbiddenList)
            }

            Result.success(true)
        } catch (e: Exception) {
            Result.failure<Boolean>(e)
        }
    }

    /**
     * 删除屏蔽的视频
     * @return Result<Boolean>
     */
    suspend fun deleteVideoSingles(forbiddenList: List<Int>): Result<Boolean> {
        // Mirrors deleteVideoAlbums for single videos: unknown ids are skipped and the call still
        // reports success(true).
        return try {
            videoModel.run {
                val localForbiddenList: MutableList<VideoSingleForbiddenBean> = mutableListOf()

                forbiddenList.map {
                    getSingle(it)
                }.filterNotNull().forEach {
                    localForbiddenList.add(it)
                }

                deleteSingleList(localForbiddenList)
            }

            Result.success(true)
        } catch (e: Exception) {
            Result.failure<Boolean>(e)
        }
    }

    /**
     * 获取素材包样式的屏蔽数据
     */
    suspend fun getAllPackages(): Result<List<ForbiddenPackageGameBean>> {
        return try {
            val mediaForbiddenMutableList =
                packageGameModel.getAllForbiddenGames()

            // A null or empty store returns an empty list at once, skipping the sort and
            // conversion.
            if (mediaForbiddenMutableList.isNullOrEmpty()) {
                Result.success(emptyList())

            } else {
                // Indexes are given after sorting by watchTimestamp descending: timestamps 100,
                // 300, 200 come out as 300→0, 200→1, 100→2. The sequence is evaluated only by
                // toList.
                val forbiddenPackageGameBeanList = mediaForbiddenMutableList.asSequence().sortedByDescending {
                    it.watchTimestamp
                }.mapIndexed {
                    watchIndex, forbiddenPackageGame ->
                    toForbiddenPackageGameBean(watchIndex, forbiddenPackageGame)
                }.toList()

                Result.success(
                    forbiddenPackageGameBeanList
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 获取视频专辑的屏蔽数据
     */
    suspend fun getAllVideoAlbums(): Result<List<ForbiddenVideoAlbumBean>> {
        return try {
            val videoAlbumForbiddenBeanList =
                videoModel.getAlbumAll()

            if (videoAlbumForbiddenBeanList.isNullOrEmpty()) {
                Result.success(emptyList())

            } else {
                // Created only when there is data, with pattern yyyy-MM-dd and an English locale,
                // then shared by every album converted in this call.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val forbiddenVideoAlbumBeanList = videoAlbumForbiddenBeanList.asSequence().sortedByDescending {
                    it.watchTimestamp
                }.mapIndexed {
                        watchIndex, videoAlbumForbiddenBean ->
                    toForbiddenVideoAlbumBean(sdf, watchIndex, videoAlbumForbiddenBean)
                }.toList()

                Result.success(
                    forbiddenVideoAlbumBeanList
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 获取视频的屏蔽数据
     */
    suspend fun getAllVideoSingles(): Result<List<ForbiddenVideoSingleBean>> {
        return try {
            val videoSingleForbiddenBeanList = videoModel.getSingleAll()

            if (videoSingleForbiddenBeanList.isNullOrEmpty()) {
                Result.success(emptyList())

            } else {
                // A fresh formatter per call: each getAllVideoSingles run builds and uses its own
                // rather than sharing one across calls.
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                // Same newest-first ordering as albums, so each single's watchIndex is its rank by
                // watchTimestamp.
                val forbiddenVideoSingleBeanList = videoSingleForbiddenBeanList.asSequence().sortedByDescending {
                    it.watchTimestamp
                }.mapIndexed {
                        watchIndex, videoSingleForbiddenBean ->
                    toForbiddenVideoSingleBean(sdf, watchIndex, videoSingleForbiddenBean)
                }.toList()

                Result.success(
                    forbiddenVideoSingleBeanList
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 查询全部屏蔽游戏素材包
     */
    suspend fun queryAllPackages(): Result<List<PackageForbiddenBean>> {
        // Unlike getAllPackages, this returns the stored beans as they are, unsorted and without
        // watch indexes.
        return try {
            val packageForbiddenModel = packageGameModel

            // A null result from the model is turned into an empty list, so success never carries
            // null.
            val packageForbiddenList =
                packageForbiddenModel.getAllForbiddenGames() ?: emptyList()

            Result.success(packageForbiddenList)

        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 查询全部屏蔽视频专辑
     */
    suspend fun queryAllVideoAlbums(): Result<List<VideoAlbumForbiddenBean>> {
        // Raw album query: no sorting, no date formatting; null becomes an empty list.
        return try {
            val videoAlbumModel = videoModel

            val videoAlbumList =
                videoAlbumModel.getAlbumAll() ?: emptyList()

            Result.success(videoAlbumList)

        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 查询全部屏蔽视频
     */
    suspend fun queryAllVideoSingles(): Result<List<VideoSingleForbiddenBean>> {
        return try {
            // The local val shadows the property, so this.videoModel is needed to reach the lazy
            // field; it is the same shared instance.
            val videoModel = this.videoModel

            val videoSingleList =
                videoModel.getSingleAll() ?: emptyList()

            Result.success(videoSingleList)

        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 修改游戏素材包屏蔽数据
     * @param gameId String 游戏ID
     * @param packageDesc String 游戏包描述
     * @param packageTitle String 游戏包标题
     * @param picUrl String 游戏包图标
     * @param loadingBgUrl String 加载页背景图
     * @param loadingSlogan String 加载页标题
     */
    suspend fun updatePackageGame(
        gameId: String,
        packageDesc: String,
        packageTitle: String,
        picUrl: String,
        loadingBgUrl: String,
        loadingSlogan: String
    ) {
        // Not wrapped in try, so a failed update throws to the caller, unlike the delete and read
        // methods, which return Result.failure.
        val packageForbiddenModel = packageGameModel

        packageForbiddenModel.updatePackageGame(
            gameId, packageDesc, packageTitle, picUrl, loadingBgUrl, loadingSlogan
        )
    }

}
