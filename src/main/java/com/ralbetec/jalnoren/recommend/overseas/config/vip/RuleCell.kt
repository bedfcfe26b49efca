/*
 * One rule: a times count for comma-separated package idents.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.vip

import androidx.annotation.Keep

@Keep
data class RuleCell(
    val times: Int,
    val packageIdents: String?
)
