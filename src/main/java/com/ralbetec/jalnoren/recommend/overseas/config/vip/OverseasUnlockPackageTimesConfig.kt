/*
 * Maps each package ident in ruleList to its unlock times; a null ruleList gives an empty map.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.vip

import androidx.annotation.Keep

@Keep
data class OverseasUnlockPackageTimesConfig(
    val ruleList: List<RuleCell>?
) {
    // built on first access and cached
    var unLockTimesMap: Map<String, Int>? = null
        get() {
            if (field == null) {
                // Idents are trimmed and blank ones dropped; a repeated ident keeps the times of
                // its last rule.
                field = ruleList?.flatMap { cell ->
                    cell.packageIdents?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }
                        ?.map { ident -> ident to cell.times } ?: emptyList()
                }?.toMap() ?: emptyMap()
            }
            return field
        }
        private set
}
