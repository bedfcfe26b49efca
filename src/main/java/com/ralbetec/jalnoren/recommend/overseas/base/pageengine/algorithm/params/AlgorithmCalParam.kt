/*
 * Holds one item_a/item_b pair with its similarity and weight and turns them into a score that
 * callers sum per item; score keeps the last result.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.params

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.helper.AlgorithmHelper
import java.math.BigDecimal

/**
 * 算法：推荐参数模型
 */
class AlgorithmCalParam(
    private val item_a: String,
    private val item_b: String,
    /**
     * 相似度
     */
    private val similarty: BigDecimal,
    /**
     * 权重
     */
    private val weight: BigDecimal
) {

    private var score: BigDecimal = BigDecimal(0.0)

    fun calculateScore(): BigDecimal {
        // The BigDecimal product is exact, so 0.5 × 0.6 gives 0.30.
        score = similarty.multiply(weight)
        AlgorithmHelper.logObject("AlgorithmCalParam", this)
        return score
    }
}
