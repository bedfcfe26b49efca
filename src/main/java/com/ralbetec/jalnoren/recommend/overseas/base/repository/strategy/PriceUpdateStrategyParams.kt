/*
 * Carries the input for one price-update strategy. Each companion factory fills only one of three
 * field groups: a collection list with a SparseArray of collection beans, a history list with a
 * LiteAppHistory list, or an offline list alone. The other fields stay null. Each getter returns
 * its own group, or empty collections when that group is null or empty, so callers never receive
 * null. A getter that does not match the factory used therefore returns empties.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository.strategy

import android.util.SparseArray
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppHistory
import com.ralbetec.android.collection.base.bean.PackageCollectionBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflinePackageGameBean

/**
 * The private constructor forces creation through the companion factories, which set exactly one
 * group.
 */
class PriceUpdateStrategyParams private constructor() {
    private var dataList: List<CollectionPackageGameBean>? = null
    private var dbList: SparseArray<PackageCollectionBean>? = null

    private var dataListAlt: List<HistoryPackageGameBean>? = null
    private var dbListAlt: List<LiteAppHistory>? = null

    private var onlyDataList: List<OfflinePackageGameBean>? = null

    companion object {

        fun create(
            dataList: List<CollectionPackageGameBean>,
            dbList: SparseArray<PackageCollectionBean>
        ): PriceUpdateStrategyParams {
            return PriceUpdateStrategyParams().apply {
                this.dataList = dataList
                this.dbList = dbList
            }

        }

        fun createWithDbList(
            dataList: List<HistoryPackageGameBean>,
            dbList: List<LiteAppHistory>
        ): PriceUpdateStrategyParams {
            return PriceUpdateStrategyParams().apply {
                this.dataListAlt = dataList
                this.dbListAlt = dbList
            }
        }

        fun createFromData(dataList: List<OfflinePackageGameBean>): PriceUpdateStrategyParams {
            return PriceUpdateStrategyParams().apply {
                this.onlyDataList = dataList
            }
        }
    }

    fun getDataPair(): Pair<List<CollectionPackageGameBean>, SparseArray<PackageCollectionBean>> {
        // Either side being null or empty collapses the whole pair. For example, three beans with
        // an empty SparseArray yield (emptyList, new empty SparseArray), never a half-filled pair.
        return if (dataList.isNullOrEmpty() || dbList == null || dbList!!.size() == 0) {
            Pair(emptyList(), SparseArray())
        } else {
            dataList!! to dbList!!
        }
    }

    fun getDataAndDbPair(): Pair<List<HistoryPackageGameBean>, List<LiteAppHistory>> {
        // Same rule as getDataPair: both lists must be non-empty, otherwise both come back empty.
        return if (dataListAlt.isNullOrEmpty() || dbListAlt.isNullOrEmpty()) {
            Pair(emptyList(), emptyList())
        } else {
            dataListAlt!! to dbListAlt!!
        }
    }

    fun getOnlyDataList(): List<OfflinePackageGameBean> {
        // Null and empty both map to emptyList(). Otherwise the caller gets the list that was
        // passed in.
        return if (onlyDataList.isNullOrEmpty()) {
            emptyList()
        } else {
            onlyDataList!!
        }
    }
}
