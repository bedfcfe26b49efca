package com.ralbetec.jalnoren.recommend.overseas.account.vip

import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.VipPackageUIBean

/**
 * 会员中心页面状态：展示的套餐列表。
 */
data class VipPageState(
    val packages: List<VipPackageUIBean>
) {
    /** The packages the page shows; the view model treats an empty list as no data. */
    val dataOrNull: List<VipPackageUIBean>
        get() = packages
}
