/*
 * Reads the locally stored game-package and video collections, turns them into numbered display
 * beans sorted newest first, and edits the details of a stored game package. Both list methods
 * read CollectionManage's in-memory maps on the IO dispatcher and wrap the outcome in a Result, so
 * an Exception thrown while reading or mapping is returned as a failure. After mapping, the game
 * list passes the collected package ids and the built list to a price-update strategy.
 * updatePackageGame changes the in-memory bean first, then saves it and runs a database update on
 * rows with the same packageID.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import android.content.ContentValues
import android.util.SparseArray
import androidx.core.util.valueIterator
import com.ralbetec.android.collection.base.CollectionManage
import com.ralbetec.android.collection.base.bean.CollectBean
import com.ralbetec.android.collection.base.bean.PackageCollectionBean
import com.ralbetec.android.collection.base.util.CollectionKeyUtil
import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionVideoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.repository.strategy.PackageGamePriceUpdateStrategyFactory
import com.ralbetec.jalnoren.recommend.overseas.base.repository.strategy.PriceUpdateStrategyParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CollectionRepo {

    /**
     * 获取游戏收藏列表（倒序）
     */
    suspend fun getCollectionPackageGameList(
        areaConfig: AreaConfig? = null
    ): Result<List<CollectionPackageGameBean>> {
        try {
            val resultList = withContext(Dispatchers.IO) {
                @Suppress("UNCHECKED_CAST")
                val typeMap = CollectionManage.getInstance().localPackageMap as SparseArray<PackageCollectionBean>
                // Filled as a side effect inside mapIndexed. Because the sequence is lazy, the ids
                // exist only once toList has run, which is why the price fetch comes after it. The
                // ids keep the same order as resultList.
                val gamePackageIds = mutableListOf<Int>()
                val resultList = typeMap.valueIterator()
                    .asSequence()
                    .sortedByDescending { it.editTime }
                    .mapIndexed { index, packageCollectionBean ->
                        gamePackageIds.add(packageCollectionBean.packageID.toInt())
                        // Positions are 1-based after sorting by editTime, so the most recently
                        // edited package gets 1 and the next gets 2.
                        CollectionPackageGameBean.create(
                            packageCollectionBean,
                            PriceInfoBean.fromJson(packageCollectionBean.priceInfo),
                            index + 1,
                            areaConfig
                        )
                    }
                    .toList()
                // The strategy receives the ids and the built list together with the source map.
                PackageGamePriceUpdateStrategyFactory.getCollectStrategy().fetchPriceInfo(
                    gamePackageIds.toIntArray(),
                    PriceUpdateStrategyParams.create(resultList, typeMap)
                )
                resultList
            }
            return Result.success(resultList)
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }

    /**
     * 获取视频收藏列表（倒序）
     */
    suspend fun getCollectionVideoList(
        areaConfig: AreaConfig? = null
    ): Result<List<CollectionVideoBean>> {
        try {
            val resultList = withContext(Dispatchers.IO) {
                // filterIsInstance drops any value that is not a CollectBean before the type and
                // language check.
                CollectionManage.getInstance().localCollectMap
                    .valueIterator()
                    .asSequence()
                    .filterIsInstance<CollectBean>()
                    .filter { it.isVideoInLanguage() }
                    .sortedByDescending { it.saveTime }
                    .mapIndexed { index, collectBean ->
                        CollectionVideoBean.create(
                            collectBean,
                            index + 1,
                            areaConfig,
                        )
                    }
                    .toList()
            }
            return Result.success(resultList)
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }

    // 类型 2 为视频，且需与当前语言一致
    private fun CollectBean.isVideoInLanguage(): Boolean {
        return this.type == 2 && this.language == BaseApp.language
    }

    /**
     * 更新本地已收藏游戏包的信息
     */
    suspend fun updatePackageGame(
        gameId: String,
        packageTitle: String,
        picUrl: String,
        loadingBgUrl: String,
        loadingSlogan: String,
        isFreeLimit: Boolean,
        isVip: Boolean
    ): Unit = withContext(Dispatchers.IO) {
        // gameId.toInt() throws on non-numeric input. Unlike the list methods, this method has no
        // Result wrapper, so that exception reaches the caller.
        val key = CollectionKeyUtil.buildKeyHash(8, gameId.toInt(), null)
        // If nothing is stored under the key, or the value is not a PackageCollectionBean, the
        // method returns without writing anything.
        val localPackageCollectionBean = CollectionManage.getInstance().localPackageMap.get(key) as? PackageCollectionBean
            ?: return@withContext
        localPackageCollectionBean.packageName = packageTitle
        localPackageCollectionBean.description = loadingSlogan
        localPackageCollectionBean.horizontalDefaultUrl = loadingBgUrl
        localPackageCollectionBean.verticalDefaultUrl = picUrl
        // The JSON is built once and used for both the bean and the ContentValues, so both writes
        // store the same text.
        val updatedPriceJson =
            GsonUtils.toJson(PriceInfoBean.fromFlags(isFreeLimit, isVip))
        localPackageCollectionBean.priceInfo = updatedPriceJson
        localPackageCollectionBean.saveOrUpdate()
        // These keys match the five fields set on the bean above. updateAll applies them to every
        // row whose packageID equals gameId.
        val values = ContentValues().apply {
            put("packageName", packageTitle)
            put("description", loadingSlogan)
            put("horizontalDefaultUrl", loadingBgUrl)
            put("verticalDefaultUrl", picUrl)
            put("priceInfo", updatedPriceJson)
        }
        DatabaseManager.getInstance()
            .getIDatabaseForClass(PackageCollectionBean::class.java)
            .updateAll(PackageCollectionBean::class.java, values, "packageID = ?", gameId)

    }

}
