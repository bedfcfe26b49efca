package com.ralbetec.jalnoren.recommend.overseas.base.repository.strategy

import android.util.SparseArray

/**
 * Only one of the three data shapes is filled, depending on which factory built the object. The
 * other fields stay null, so their getters return empty results.
 */
class PriceUpdateStrategyParams private constructor() {
    private var dataList: List<PackageGameBean>? = null
    private var dbList: SparseArray<String>? = null

    private var dataListAlt: List<PackageListBean>? = null
    private var dbListAlt: List<PlayCountUserBehavior>? = null

    private var onlyDataList: List<PackageListBean>? = null

    companion object {

        fun create(
            dataList: List<PackageGameBean>,
            dbList: SparseArray<String>
        ): PriceUpdateStrategyParams {
            return PriceUpdateStrategyParams().apply {
                this.dataList = dataList
                this.dbList = dbList
            }

        }

        fun createWithDbList(
            dataList: List<PackageListBean>,
            dbList: List<PlayCountUserBehavior>
        ): PriceUpdateStrategyParams {
            return PriceUpdateStrategyParams().apply {
                this.dataListAlt = dataList
                this.dbListAlt = dbList
            }
        }

        fun createFromData(dataList: List<PackageListBean>): PriceUpdateStrategyParams {
            return PriceUpdateStrategyParams().apply {
                this.onlyDataList = dataList
            }
        }
    }

    fun getDataPair(): Pair<List<PackageGameBean>, SparseArray<String>> {
        // Returns an empty list and an empty SparseArray unless both sides hold data. Callers
        // therefore never get null, and one-sided input is dropped.
        return if (dataList.isNullOrEmpty() || dbList == null || dbList!!.size() == 0) {
            Pair(emptyList(), SparseArray())
        } else {
            dataList!! to dbList!!
        }
    }

    /**
     * This pair is all or nothing: if either list is null or empty, both come back empty.
     */
    fun getDataAndDbPair(): Pair<List<PackageListBean>, List<PlayCountUserBehavior>> {
        return if (dataListAlt.isNullOrEmpty() || dbListAlt.isNullOrEmpty()) {
            Pair(emptyList(), emptyList())
        } else {
            dataListAlt!! to dbListAlt!!
        }
    }

    /**
     * Returns an empty list when unset, including on objects built by the other factories.
     */
    fun getOnlyDataList(): List<PackageListBean> {
        return if (onlyDataList.isNullOrEmpty()) {
            emptyList()
        } else {
            onlyDataList!!
        }
    }
}
