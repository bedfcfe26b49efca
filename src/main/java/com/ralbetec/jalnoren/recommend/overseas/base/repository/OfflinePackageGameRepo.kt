/*
 * Keeps records of game package downloads and builds the lists of offline-playable games shown to
 * the user. Download records live in one lazily created PackageDownloadModel. Installed games come
 * from BBPackManager and installed graft games from GraftGameInfoManager. The list builders merge
 * these into OfflinePackageGameBean items and drop installed entries whose id matches a download
 * entry. State and progress updates write to the model first and then post EventBus events, and
 * every list or size query wraps exceptions in a failed Result instead of throwing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean
import com.ralbetec.android.bussiness2.liteapp.agg.GraftGameInfoManager
import com.ralbetec.android.packmanager.BBPackManager
import com.ralbetec.android.util.FileUtils
import com.ralbetec.jalnoren.recommend.overseas.base.game.GameDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadEvent
import com.ralbetec.jalnoren.recommend.overseas.base.game.event.GameDownloadLocalEvent
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageDownloadBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.model.PackageDownloadModel
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflinePackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.repository.strategy.PackageGamePriceUpdateStrategyFactory
import com.ralbetec.jalnoren.recommend.overseas.base.repository.strategy.PriceUpdateStrategyParams
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PackageGameUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class OfflinePackageGameRepo {

    companion object

    /**
     * Created on first use under a lock and shared by every method here, so all reads and writes
     * of download records go through this single model instance.
     */
    private val model by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        PackageDownloadModel()
    }

    suspend fun addPackage(liteAppBean: LiteAppBean): PackageDownloadBean {
        return model.add(liteAppBean)
    }

    /**
     * A null bean does nothing. The record is removed first; unless isKeepFile is true, the
     * contents of the game's root directory for packageIdent are then deleted too.
     */
    suspend fun deletePackageGame(bean: PackageDownloadBean?, isKeepFile: Boolean = false) {
        bean ?: return
        model.deleteList(listOf(bean))
        if (!isKeepFile) {
            FileUtils.deleteAllInDir(
                BBPackManager.getSingleton()
                    .getGameRootPath(bean.packageIdent)
            )
        }
    }

    suspend fun getAllDownload(): Result<List<PackageDownloadBean>> {
        return try {
            val all = model.getAll()
            // Newest watchTimestamp first; a null or empty result from the model becomes a
            // successful empty list.
            if (!all.isNullOrEmpty()) Result.success(all.sortedByDescending { it.watchTimestamp })
            else Result.success(emptyList())
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Returns installed and graft games first, with download entries appended at the end. Download
     * entries are only read when PackageGameUtil.isEnabled() is false; otherwise the list starts
     * empty and nothing is filtered out.
     */
    suspend fun getOfflineAndDownloadingPackageGameList(
        areaConfig: AreaConfig? = null
    ): Result<List<OfflinePackageGameBean>> {
        return try {
            if (!PackageGameUtil.isSupported()) return Result.success(emptyList())
            Result.success(withContext(Dispatchers.IO) {
                (if (PackageGameUtil.isEnabled()) mutableListOf<PackageDownloadBean>() else GameDownloadManager.getDownloadingList().toMutableList())
                    .also {
                        // Downloads are ordered oldest watchTimestamp first, and index + 1 numbers
                        // them from 1, so three downloads get positions 1, 2 and 3.
                        if (it.size > 1) {
                            it.sortBy { bean -> bean.watchTimestamp }
                        }
                    }.mapIndexed { index, bean ->
                        OfflinePackageGameBean.fromDownloadInfo(
                            bean, PriceInfoBean.fromFlags(bean.isFreeLimit, bean.isVip), index + 1, areaConfig
                        )
                    }.let {
                        val allInstalled = BBPackManager.getSingleton().getAllInstallGameInfo(true).toMutableList()
                        if (allInstalled.size > 1) {
                            allInstalled.sortByDescending { game -> game.openTime }
                        }
                        // Installed games whose id equals a download entry's gameId are dropped,
                        // so a game appears only once. The remaining games are numbered from 1
                        // again, so positions restart in each group.
                        val freeGames = allInstalled.filterNot { game ->
                            it.any { bean -> bean.gameId == game.id }
                        }.mapIndexed { index, game ->
                            OfflinePackageGameBean.fromGameInfo(
                                game, PriceInfoBean.fromFlags(game.isFreeLimit, game.isVip), index + 1, areaConfig
                            )
                        }
                        val installedGraftGames = GraftGameInfoManager.getInstallGraftGame()
                        val graftGames = installedGraftGames.filterNot { game ->
                            it.any { bean -> bean.gameId == game.packageID }
                        }.mapIndexed { index, game ->
                            OfflinePackageGameBean.fromGraftGameInfo(
                                game, PriceInfoBean.fromFlags(game.isFreeLimit, game.isVip), index + 1, areaConfig
                            )
                        }
                        // Installed and graft games are merged and ordered by newest openTime; an
                        // entry with neither info falls back to the current time, which puts it
                        // ahead of any entry opened earlier. Download entries follow in their own
                        // order. The whole list is then handed to the offline price strategy as
                        // integer ids, and a gameId that is not a decimal integer throws and ends
                        // in the failure result below.
                        freeGames.plus(graftGames)
                            .sortedByDescending { bean ->
                                bean.graftGameInfo?.openTime ?: bean.gameInfo?.openTime
                                ?: System.currentTimeMillis()
                            }.plus(it)
                            .also { list ->
                                PackageGamePriceUpdateStrategyFactory.getOfflineStrategy().fetchPriceInfo(
                                    list.map { item -> item.gameId.toInt() }.toIntArray(),
                                    PriceUpdateStrategyParams.createFromData(list)
                                )
                            }
                    }
            })
        } catch (e: Exception) {
            L.d("OfflineRepo", "getOfflinePackageGameList failed, error message = ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Returns only installed and graft games, in the order the managers supply them. Download
     * entries serve only to filter out matching installed games, and ignoreDownloading or an
     * enabled PackageGameUtil skips that filtering.
     */
    suspend fun getOfflinePackageGameList(
        areaConfig: AreaConfig? = null,
        ignoreDownloading: Boolean = false
    ): Result<List<OfflinePackageGameBean>> {
        return try {
            if (!PackageGameUtil.isSupported()) return Result.success(emptyList())
            Result.success(withContext(Dispatchers.IO) {
                (if (!ignoreDownloading && !PackageGameUtil.isEnabled()) GameDownloadManager.getDownloadingList() else mutableListOf())
                    .mapIndexed { index, bean ->
                        OfflinePackageGameBean.fromDownloadInfo(
                            bean, PriceInfoBean.fromFlags(bean.isFreeLimit, bean.isVip), index + 1, areaConfig
                        )
                    }.let {
                        val allInstalled = BBPackManager.getSingleton().getAllInstallGameInfo(true)
                        val freeGames = allInstalled.filterNot { games ->
                            it.any { bean -> bean.gameId == games.id }
                        }.mapIndexed { index, game ->
                            OfflinePackageGameBean.fromGameInfo(
                                game,
                                PriceInfoBean.fromFlags(game.isFreeLimit, game.isVip), index + 1, areaConfig
                            )
                        }
                        val installedGraftGames = GraftGameInfoManager.getInstallGraftGame()
                        val graftGames = installedGraftGames.filterNot { game ->
                            it.any { bean -> bean.gameId == game.packageID }
                        }.mapIndexed { index, game ->
                            OfflinePackageGameBean.fromGraftGameInfo(
                                game,
                                PriceInfoBean.fromFlags(game.isFreeLimit, game.isVip), index + 1, areaConfig
                            )
                        }
                        freeGames.plus(graftGames)
                    }
            })
        } catch (e: Exception) {
            L.d("OfflineRepo", "getOfflinePackageGameList failed, error message = ${e.message}")
            Result.failure(e)
        }
    }

    /**
     * Counts only BBPackManager's installed games and passes includeDefault through. Graft games
     * and downloads are not counted, and an unsupported device gives 0.
     */
    suspend fun getOfflinePackageGameSize(includeDefault: Boolean = false): Result<Int> {
        return try {
            if (!PackageGameUtil.isSupported()) return Result.success(0)
            val size = withContext(Dispatchers.IO) {
                BBPackManager.getSingleton().getAllInstallGameInfo(includeDefault)
            }.size
            Result.success(size)
        } catch (e: Exception) {
            L.d("OfflineRepo", "getOfflinePackageGameList failed, error message = ${e.message}")
            Result.failure(e)
        }
    }

    suspend fun interruptAllDownload() {
        // Records in downloadState 1 or 2 are set to 4 and saved through updatePackageGameState,
        // which also zeroes their progress and posts a state event for each one. If the model
        // returns null, nothing happens.
        model.getAll()?.filter {
            it.downloadState == 2 || it.downloadState == 1
        }?.forEach {
            it.downloadState = 4
            updatePackageGameState(it)
        }
    }

    suspend fun updatePackageGame(
        gameId: String,
        packageTitle: String,
        picUrl: String,
        loadingBgUrl: String,
        loadingSlogan: String,
        isFreeLimit: Boolean,
        isVip: Boolean
    ) {
        withContext(Dispatchers.IO) {
            // When the game is not installed, the block returns and nothing changes. Otherwise the
            // fetched info is modified and the whole object is written back in a single update.
            val gameInfo = BBPackManager.getSingleton().getInstallGameInfo(gameId) ?: return@withContext
            gameInfo.isFreeLimit = isFreeLimit
            gameInfo.packageTitle = packageTitle
            gameInfo.picUrl = picUrl
            gameInfo.loadingSlogan = loadingSlogan
            gameInfo.loadingBgUrl = loadingBgUrl
            gameInfo.isVip = isVip
            BBPackManager.getSingleton().updateGameInfo(gameInfo)
        }
    }

    /**
     * Stores the sub package MD5, sub sound MD5 and verId under the bean's gameId.
     */
    suspend fun updateSubMd5s(bean: PackageDownloadBean) {
        model.updatePackageGameSubMd5s(
            bean.gameId, bean.subPackageMD5, bean.subSoundMD5, bean.verId
        )
    }

    suspend fun updatePackageGameProgress(bean: PackageDownloadBean) {
        // The progress is stored before the event is posted, so listeners are notified only after
        // the model holds the new value.
        model.updatePackageGameProgress(bean.gameId, bean.progress)
        EventBus.getDefault().post(GameDownloadEvent.GameDownloadProgressEvent(bean))
    }

    suspend fun updatePackageGameState(bean: PackageDownloadBean) {
        // Progress is kept only for state 6; a bean at state 4 with progress 57 is stored as state
        // 4 with progress 0, and the bean itself is changed too.
        if (bean.downloadState != 6) {
            bean.progress = 0
        }

        model.updatePackageGameState(bean.gameId, bean.downloadState, bean.progress)
        // State 5 is first written to the model, then the record is deleted and the installed
        // event is posted. The state event below is posted for every state, always last.
        if (bean.downloadState == 5) {
            model.deleteList(listOf(bean))
            with(GameDownloadLocalEvent.GameDownloadInstalledEvent) {
                EventBus.getDefault().post(this)
            }
        }
        EventBus.getDefault().post(GameDownloadEvent.GameDownloadStateEvent(bean))
    }
}
