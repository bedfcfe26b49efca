package com.ralbetec.jalnoren.recommend.overseas.account.vip.bean

import androidx.annotation.Keep
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.VipReportResourceBean

/**
 * desc   : VIP 开通界面使用的配置信息
 */
@Keep
data class PayPackageInfoArgBean(
    //Vip 套餐名
    val name: String,
    //pay-manager后台的支付套餐id
    val packageId: Long,
    //支付套餐名存储在product-manager中的id
    val skuId: String,
    //是否为订阅类型
    val isSubscribeType: Boolean,
    //vip分组id
    val vipGroupId: Int,
    //订阅id列表，如果非订阅类型则传空即可
    val subscribeIdList: List<String>?,
    //支付套餐名存储在product-manager中的name
    val nameInProductServer: String,
    //上报页面来源
    val resourceBean: VipReportResourceBean,
    //订阅优惠的 token
    val subscriptionOfferToken: String?,
)
