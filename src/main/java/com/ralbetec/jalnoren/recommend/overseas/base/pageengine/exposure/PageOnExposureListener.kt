/*
 * Turns RecyclerView exposure and click callbacks for one page into tracking reports tagged with
 * navCode and pageCode. Exposure passes can come from the outer list through onExposure2 or from a
 * nested list through onNestedPositionsChanged. Each pass maps visible positions to beans, skips
 * beans already in reportedBeans and buffers video albums and package games. reportExposures then
 * groups the buffered beans by area, sends one report per area and empties the buffers. Clicks
 * arrive through onNestedData, where a click on a reward-ad game is held in pendingRewardBean so
 * that onRewardSuccess or onRewardFail can send a follow-up click report with the outcome and
 * clear it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.exposure

import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MemberBusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflinePackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig

/**
 * @Desc: 埋点上报监听
 */
class PageOnExposureListener(
    private val navCode: String,
    private val pageCode: String,
    getDataListBlock: () -> List<BusinessBean>? = { null }
) : AbsOnExposureListener<BusinessBean>(getDataListBlock) {

    // Per-pass buffers, filled by collectPending and emptied by clearPending; they hold beans only
    // from the start of an exposure pass until reportExposures finishes.
    private val videoAlbums = ArrayList<BusinessBean>()
    private val packageGames = ArrayList<BusinessBean>()
    // Beans already exposed, shared by both exposure entry points so that a bean is reported once
    // across the outer and nested lists until clearReported empties it; lookups compare with
    // equals in a linear scan.
    private val reportedBeans = ArrayList<BusinessBean>()

    // 待处理的激励广告游戏
    private var pendingRewardBean: BusinessBean? = null

    /**
     * A game whose click opens the reward-ad page: a free-reward game (loading) or a VIP game
     * unlockable by a reward ad.
     */
    private val BusinessBean.isRewardAd: Boolean
        get() = loading || markTagConfig == MarkTagConfig.MARK_TAG_REWARD

    /**
     * 清空收集
     */
    private fun clearPending() {
        videoAlbums.clear()
        packageGames.clear()
    }

    /**
     * 收集Bean
     */
    private fun collectPending(wrapperBean: BusinessBean) {
        // Only VideoAlbumBean, PackageGameBean and HistoryPackageGameBean are buffered; other
        // types are dropped here, although the callers have already added them to reportedBeans.
        when {
            wrapperBean is VideoAlbumBean -> {
                videoAlbums.add(wrapperBean)
            }

            wrapperBean is PackageGameBean || wrapperBean is HistoryPackageGameBean -> {
                packageGames.add(wrapperBean)
            }
        }
    }

    /**
     * 上报埋点
     */
    private fun reportExposures() {
        // 上报视频曝光
        if (videoAlbums.isNotEmpty()) {
            // Groups beans by areaConfig.areaId, so each parent gets one report. Beans keep their
            // order inside each group.
            val videoCollectionDataIdToExposureInfoMap: MutableMap<String, ArrayList<BusinessBean>> =
                mutableMapOf()
            for (b in videoAlbums) {
                val parentDataId: String = b.areaConfig.areaId
                if (!videoCollectionDataIdToExposureInfoMap.containsKey(parentDataId)) {
                    videoCollectionDataIdToExposureInfoMap[parentDataId] = arrayListOf(b)
                } else {
                    videoCollectionDataIdToExposureInfoMap[parentDataId]?.add(b)
                }
            }
            // mutableMapOf keeps insertion order, so areas are reported in the order their first
            // bean appeared; areaConfig and the class passed along come from the first bean of
            // each group.
            videoCollectionDataIdToExposureInfoMap.forEach {
                val albumIdList = ArrayList<Long?>()
                val sequenceList = ArrayList<Int>()
                it.value.forEach { bean ->
                    val albumId = (bean as? VideoAlbumBean)?.albumId?.toLong()
                    // A bean with no album id is left out of both lists, so albumIdList and
                    // sequenceList stay index-aligned, e.g. ids [5, 9] with positions [0, 2].
                    if (albumId != null) {
                        albumIdList.add(albumId)
                        sequenceList.add(bean.position)
                    }
                }
                reportAlbumExposure(
                    albumIdList, sequenceList, navCode, pageCode,
                    it.value[0].areaConfig, it.value[0].javaClass
                )
            }
        }
        // 上报游戏曝光
        if (packageGames.isNotEmpty()) {
            // Same grouping as for videos, keyed by areaConfig.areaId, with one report per parent.
            val videoCollectionDataIdToExposureInfoMap: MutableMap<String, ArrayList<BusinessBean>> =
                mutableMapOf()
            for (b in packageGames) {
                val parentDataId: String = b.areaConfig.areaId
                if (!videoCollectionDataIdToExposureInfoMap.containsKey(parentDataId)) {
                    videoCollectionDataIdToExposureInfoMap[parentDataId] = arrayListOf(b)
                } else {
                    videoCollectionDataIdToExposureInfoMap[parentDataId]?.add(b)
                }
            }
            videoCollectionDataIdToExposureInfoMap.forEach {
                val sortCodeList = ArrayList<Long?>()
                val sequenceList = ArrayList<Int>()
                it.value.forEach { bean ->
                    val sortCode = when (bean) {
                        is PackageGameBean -> bean.packageInfoBean.packageId
                        is HistoryPackageGameBean -> bean.packageInfoBean.packageId
                        else -> null
                    }
                    // A bean with a packageId always adds one entry to each list, but a
                    // non-numeric id such as "abc" becomes a null sort code, so the lists stay
                    // aligned with null in place of the id.
                    if (sortCode != null) {
                        sortCodeList.add(sortCode.toLongOrNull())
                        sequenceList.add(bean.position)
                    }
                }
                reportSubPackageExposure(
                    sortCodeList, sequenceList, navCode, pageCode,
                    it.value[0].areaConfig, it.value[0].javaClass
                )
            }
        }
        // Only the buffers are emptied; reportedBeans keeps the beans, so later passes skip them.
        clearPending()
    }

    /**
     * 外围列表埋点
     */
    override fun onExposure2(exposurePositions: List<Int?>?) {
        L.d("ExposureEventReporter", "onExposure(外围列表):position-$exposurePositions")
        if (exposurePositions.isNullOrEmpty()) return
        // A null or empty position list, or a null or empty data list, ends the pass without
        // touching the buffers.
        dataListBlock()?.takeIf { it.isNotEmpty() }?.let {
            clearPending()
            exposurePositions.forEach { position ->
                val bean = position?.let { p -> it.getOrNull(p) }
                // Null positions and positions outside the data list yield no bean and are
                // skipped.
                if (bean != null && !reportedBeans.contains(bean)) {
                    // 标记是否已上报过
                    reportedBeans.add(bean)
                    collectPending(bean)
                }
            }
            reportExposures()
        }
    }

    // Sends one click report per tapped nested item and tracks the reward-ad flow: album clicks
    // and clicks on other types clear pendingRewardBean, while a game click stores itself only
    // when it is a reward-ad game and otherwise leaves any earlier pending bean in place.
    override fun onNestedData(wrapperBean: BusinessBean) {
        when {
            wrapperBean is VideoAlbumBean -> {
                // 上报点击
                reportAlbumClick(
                    wrapperBean.albumId.toString(), wrapperBean.position, navCode, pageCode,
                    wrapperBean.areaConfig, wrapperBean.javaClass
                )
                // 清除待处理的激励广告记录
                pendingRewardBean = null
            }

            wrapperBean is PackageGameBean
                    || wrapperBean is HistoryPackageGameBean
                    || wrapperBean is OfflinePackageGameBean
                    || wrapperBean is CollectionPackageGameBean -> {
                // The id comes from packageInfoBean for three of the types and from packageInfo
                // for CollectionPackageGameBean; a null id means no click report and no pending
                // record.
                val targetBean = wrapperBean as MemberBusinessBean
                var sortCode: String? = null
                when (targetBean) {
                    is PackageGameBean -> {
                        sortCode = targetBean.packageInfoBean.packageId
                    }

                    is HistoryPackageGameBean -> {
                        sortCode = targetBean.packageInfoBean.packageId
                    }

                    is OfflinePackageGameBean -> {
                        sortCode = targetBean.packageInfoBean.packageId
                    }

                    is CollectionPackageGameBean -> {
                        sortCode = targetBean.packageInfo.packageId
                    }
                }

                if (sortCode != null) {
                    // Reward-ad games carry the appeared-page label in their click report, while
                    // other games send an empty label.
                    val gamePageName = if (wrapperBean.isRewardAd) "激励广告页面-出现" else ""
                    // 上报点击
                    reportSubPackageClick(
                        sortCode, wrapperBean.position, navCode, pageCode, wrapperBean.areaConfig,
                        wrapperBean.javaClass, gamePageName,
                    )
                    // 是激励广告游戏则需要记录当前点击，后续激励广告弹框是否成功用来上报
                    if (wrapperBean.isRewardAd) {
                        pendingRewardBean = wrapperBean
                    }
                }
            }

            else -> {
                // 清除待处理的激励广告记录
                pendingRewardBean = null
            }
        }
    }

    /**
     * 内置列表埋点
     */
    override fun <T : BusinessBean> onNestedPositionsChanged(
        newPositions: List<Int?>,
        dataList: List<T>
    ) {
        L.d("ExposureEventReporter", "onNestedExposure(内置列表):position-$newPositions")
        // Unlike onExposure2 the data list arrives as an argument, but the same reportedBeans
        // filter applies, so a bean already exposed in the outer list is not reported again here.
        if (newPositions.isNullOrEmpty() || dataList.isNullOrEmpty()) {
            return
        }
        // Clearing first discards anything left in the buffers before this pass starts collecting.
        clearPending()
        newPositions.forEach { position ->
            val bean = position?.let { dataList.getOrNull(it) }
            if (bean != null && !reportedBeans.contains(bean)) {
                // 标记是否已上报过
                reportedBeans.add(bean)
                collectPending(bean)
            }
        }
        reportExposures()
    }

    /**
     * 清空之前的曝光记录
     */
    fun clearReported() {
        // After this, the next exposure pass reports every visible bean again.
        reportedBeans.clear()
    }

    /**
     * 激励广告失败
     */
    fun onRewardFail() {
        // Does nothing when no reward-ad click is pending; otherwise it sends a second click
        // report for that game with the failure label and clears the record.
        pendingRewardBean?.let {
            if (it is PackageGameBean || it is HistoryPackageGameBean
                || it is OfflinePackageGameBean || it is CollectionPackageGameBean
            ) {
                val targetBean = it as MemberBusinessBean
                var sortCode: String? = null
                when (targetBean) {
                    is PackageGameBean -> {
                        sortCode = targetBean.packageInfoBean.packageId
                    }

                    is HistoryPackageGameBean -> {
                        sortCode = targetBean.packageInfoBean.packageId
                    }

                    is OfflinePackageGameBean -> {
                        sortCode = targetBean.packageInfoBean.packageId
                    }

                    is CollectionPackageGameBean -> {
                        sortCode = targetBean.packageInfo.packageId
                    }
                }
                // This return leaves the whole function, so with a null id nothing is reported and
                // pendingRewardBean is not cleared.
                val code = sortCode ?: return
                reportSubPackageClick(
                    code, it.position, navCode, pageCode, it.areaConfig,
                    it.javaClass, "激励广告页面-激励失败"
                )
            }
            pendingRewardBean = null
        }
    }

    /**
     * 激励广告成功
     */
    fun onRewardSuccess() {
        // Mirrors onRewardFail with the success label; both consume the same pendingRewardBean, so
        // once one of them has cleared it the other does nothing.
        pendingRewardBean?.let {
            if (it is PackageGameBean || it is HistoryPackageGameBean
                || it is OfflinePackageGameBean || it is CollectionPackageGameBean
            ) {
                val targetBean = it as MemberBusinessBean
                var sortCode: String? = null
                when (targetBean) {
                    is PackageGameBean -> {
                        sortCode = targetBean.packageInfoBean.packageId
                    }

                    is HistoryPackageGameBean -> {
                        sortCode = targetBean.packageInfoBean.packageId
                    }

                    is OfflinePackageGameBean -> {
                        sortCode = targetBean.packageInfoBean.packageId
                    }

                    is CollectionPackageGameBean -> {
                        sortCode = targetBean.packageInfo.packageId
                    }
                }
                // Same early exit as in onRewardFail: a null id leaves the pending record in
                // place.
                val code = sortCode ?: return
                reportSubPackageClick(
                    code, it.position, navCode, pageCode, it.areaConfig,
                    it.javaClass, "激励广告页面-激励成功"
                )
            }
            pendingRewardBean = null
        }
    }

}
