package com.ralbetec.jalnoren.recommend.overseas.account.vip.bean

import androidx.annotation.Keep
import com.ralbetec.android.account.ordercenter.bean.VipPackageInfoBean

/**
 * desc   : VipPackageInfoBean的包装类，包含分组、排序信息
 */
@Keep
data class VipPackageInfoBeanExt(
    val vipGroupID: Int,
    val vipPackageInfoBean: VipPackageInfoBean,
    val sortIndex: Int
)
