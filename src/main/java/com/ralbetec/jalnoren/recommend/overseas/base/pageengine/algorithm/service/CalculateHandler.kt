/*
 * Turns an app usage history into an ordered list of suggested package ids and applies that order
 * to a list of games. buildRecordParams sums play time per app and gives each app its share.
 * calculateAlgorithmByRecords scores each item_b by summing similarity times its item_a's share,
 * then sorts the ids by score. applySuggestOrder moves matching games to the front in that order
 * and renumbers positions.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.service

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.bean.AlgorithmBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.bean.PackageRecordBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.helper.AlgorithmHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.params.AlgorithmCalParam
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.params.RecordCalParam
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import java.math.BigDecimal

/**
 * 算法计算服务
 */
class CalculateHandler {

    companion object {
        /**
         * 统计与排序
         */
        fun calculateAlgorithmByRecords(
            recordParams: Map<String, RecordCalParam>?,
            algorithmBeans: List<AlgorithmBean>?
        ): List<String>? {

            if (recordParams == null) return null
            if (algorithmBeans == null) return null

            val calculateData = LinkedHashMap<String, BigDecimal>()
            // step1:统计数据
            algorithmBeans.forEach { algorithmBean ->
                val recordParam = recordParams[algorithmBean.item_a]  // 找找有没有记录
                // Rows whose item_a has no record add nothing, so items reached only through
                // unplayed apps never appear in the result.
                if (recordParam != null) {
                    val weightByAppId = AlgorithmCalParam(
                        recordParam.appId,
                        algorithmBean.item_b,
                        algorithmBean.similarity,
                        recordParam.ratio
                    ).calculateScore()

                    // Scores add up per item_b. With A at 0.6 and B at 0.4, rows A→X 0.5 and B→X
                    // 0.25 give X 0.3 + 0.1 = 0.4.
                    calculateData[algorithmBean.item_b]?.let {
                        calculateData[algorithmBean.item_b] = it.add(weightByAppId)
                    } ?: kotlin.run {
                        calculateData[algorithmBean.item_b] = weightByAppId
                    }
                }
            }
            AlgorithmHelper.logMap("统计各APPId的总Score", calculateData)

            // step2: 排序
            val sortedEntries = calculateData.entries.sortedByDescending { it.value }.toTypedArray()

            val result = LinkedHashMap<String, BigDecimal>()
            for (entry in sortedEntries) {
                result[entry.key] = entry.value
            }
            return result.keys.toList()
        }

        /**
         * 计算播放比例
         */
        fun buildRecordParams(recordList: List<PackageRecordBean>?): Map<String, RecordCalParam>? {
            if (recordList == null) return null

            val recordParams = LinkedHashMap<String, RecordCalParam>()
            var sumOfPlayTime = 0L

            recordList.forEach { bean ->
                val value = recordParams[bean.appId]
                // The total counts every row, duplicates included. Rows A 30, B 10 and A 60 give A
                // 90, B 10 and a total of 100, so the ratios are 0.9 and 0.1.
                sumOfPlayTime += bean.playTime
                if (value == null) {
                    recordParams[bean.appId] = RecordCalParam(bean.appId, bean.playTime)
                    return@forEach
                }
                value.playTime += bean.playTime
            }

            recordParams.forEach { (_, bean) ->
                bean.calculateRatio(sumOfPlayTime) // 计算播放占比
            }
            return recordParams
        }

        /**
         * 应用建议顺序列表
         */
        fun applySuggestOrder(
            requestData: List<PackageGameBean>?,
            suggest: List<String>?
        ) : List<PackageGameBean>? {
            if (requestData == null) return null
            if (suggest == null) return null

            val result = mutableListOf<PackageGameBean>()
            var contentList = requestData.toMutableList()
            suggest.forEach { s ->
                contentList.find { s == it.packageInfoBean.packageId }?.let {
                    result.add(it)
                    contentList.remove(it)
                }
            }
            // Matched games go first in suggestion order and the rest keep their request order.
            // Request p1,p2,p3 with suggestion p3,x,p1 gives p3,p1,p2.
            contentList.addAll(0, result)
            // Positions are 1-based and are written onto the same game objects that requestData
            // holds.
            contentList.forEachIndexed { index, gameBean -> gameBean.position = index + 1 }
            return contentList
        }
    }

}
