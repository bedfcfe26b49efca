/*
 * Fetches the VIP package and pay-channel list bean through a VipModel that is created lazily on
 * the first request. It passes isIncludeRights through unchanged and returns the model's result
 * re-wrapped by transformCatching as a Result.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.repository

import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean
import com.ralbetec.android.framework.exts.transformCatching
import com.ralbetec.jalnoren.recommend.overseas.account.vip.network.VipModel

/**
 * VIP数据仓库
 */
class VipRepo {

    private val vipModel by lazy {
        createVipModel()
    }

    private fun createVipModel(): VipModel = VipModel()

    suspend fun getVipSuperAndProductPackage(isIncludeRights: Int): Result<VipPackageAndPayChannelListBean?> {
        return vipModel.getVipSuperAndProductPackage(isIncludeRights).transformCatching {
            Result.success(it)
        }
    }
}
