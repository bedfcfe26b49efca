/*
 * Decides which package idents earn an ad-unlock reward. contain builds and caches a list from the
 * comma-separated packageIdents. needReward requires that an ident is in that list. When
 * onceNoLimit is 1, it also rejects idents already passed to onReward, so callers should record
 * each granted reward there. Both lists are per-instance state and take no part in data-class
 * equality.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.vip

import androidx.annotation.Keep

@Keep
data class AdUnlockPackageConfig(
    val onceNoLimit: Int,
    val packageIdents: String?,
) {

    private var identList: MutableList<String>? = null
    private var onceIdentList: MutableList<String>? = null

    fun contain(ident: String?): Boolean {
        if (ident == null) return false
        if (packageIdents.isNullOrEmpty()) return false
        if (identList.isNullOrEmpty()) {
            identList = mutableListOf<String>().apply {
                // Entries are not trimmed, so "a, b" yields " b", and "b" will not match it.
                addAll(packageIdents.split(","))
            }
        }
        return identList?.contains(ident) ?: false
    }

    fun needReward(ident: String?): Boolean {
        if (ident == null) return false
        if (contain(ident)) {
            if (onceNoLimit == 1) {
                onceIdentList?.apply {
                    if (contains(ident)) return false
                }
            }
            return true
        }
        return false
    }

    fun onReward(ident: String?) {
        if (ident == null) return
        if (onceNoLimit == 1) {
            if (onceIdentList == null) {
                onceIdentList = mutableListOf()
            }
            onceIdentList?.add(ident)
        }
    }
}
