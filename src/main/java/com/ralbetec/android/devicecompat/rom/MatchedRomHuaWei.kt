/*
 * Matches Huawei or Honor brands, but returns false whenever MatchedRomHonor matches, which leaves
 * those devices to the Honor check.
 */
package com.ralbetec.android.devicecompat.rom

/**
 * 华为手机rom判断
 */
internal class MatchedRomHuaWei : AbsMatchedRom() {

    override val keywords: String = "huawei,honor"

    private val honorRom by lazy { MatchedRomHonor() }

    override fun matches(): Boolean {
        if(honorRom.matches()) {
            return false
        }

        return super.matches()
    }
}
