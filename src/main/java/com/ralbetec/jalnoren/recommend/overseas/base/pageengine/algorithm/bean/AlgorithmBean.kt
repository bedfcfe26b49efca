/*
 * Holds two string items and a similarity score between them, which defaults to zero.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.bean

import androidx.annotation.Keep
import java.math.BigDecimal

@Keep
data class AlgorithmBean(
    val item_a: String,
    val item_b: String,
    val similarity: BigDecimal = BigDecimal(0.0)
)
